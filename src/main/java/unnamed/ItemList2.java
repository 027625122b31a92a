package unnamed;

import java.util.Vector;

/**
 * Список, элементы которого добавляет исполняемый скрипт
 */
public class ItemList2 implements ItemCollection
{
   public ItemList2(String conn, String cleanId, String id)
   {
      // создать читатель скрипта
      this.reader = new ScriptBlockReader(
              Engine.parseCondition(conn), id);
      this.sourceName = cleanId;
   }

   public ItemList2(String conn, String id, boolean cleanImmediate)
   {
      this(conn, null, id);
   }

   // вернуть список элементов
   public final Vector getItems()
   {
      return items;
   }

   // добавить элемент к списку
   public final void addItem(String ssi)
   {
      if (this.items == null) this.items = new Vector();
      this.items.addElement(ssi);
   }

   // выполнить скрипт
   public final void run()
   {
      try
      {
         Engine.beginItems(this);
         // начать скрипт
         Engine.beginSource(sourceName);
         while (this.reader.isTrue())
         {
            this.reader.execute();
         }
      } finally
      {
         Engine.endItems();
      }
   }

   /**
    * Создать список из строки вида "имя;источник;остаток"
    *
    * @param data     строка описания
    * @param idFilter префикс, к которому добавляется остаток строки
    */
   public ItemList2(String data, String idFilter)
   {
      this(data.substring(data.indexOf(';') + 1, data.indexOf(';', data.indexOf(';') + 1)),
              data.substring(0, data.indexOf(';')),
              idFilter +
                      data.substring(data.indexOf(';', data.indexOf(';') + 1) + 1, data.length()) + ';');
   }

   public static boolean isLoopStatement(String cmd)
   {
      int lp = cmd.indexOf('(');
      int rp = cmd.indexOf(')');
      int lb = cmd.indexOf('{');
      int rb = cmd.indexOf('}');
      if (lp >= 0 && rp > lp && lb > rp && rb > lb)
      {
         String cmdID = cmd.substring(0, lp);
         return cmdID.equals("while") || cmdID.equals("for");
      }
      return false;
   }

   // читатель скрипта
   private ScriptBlock reader;
   // источник
   private String sourceName;
   // список элементов
   private Vector items;
}
