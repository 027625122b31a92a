package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream поддержка границ
 */
public class BoundedInputStream extends InputStream
{
   // текущая позиция в границах
   private int position;
   // лимит
   private int limit;
   // поток
   private InputStream stream;

   /**
    * @see java.io.InputStream#read()
    */
   public int read() throws IOException
   {
      if (position < limit)
      {
         position++;
         return stream.read();
      } else
      {
         return -1;
      }
   }

   /**
    * @see java.io.InputStream#available()
    */
   public int available()
   {
      return limit - position;
   }

   public void close() throws IOException
   {
      this.stream.close();
   }

   /**
    * @param stream поток
    * @param skip   сколько пропустить в начале
    * @param limit  лимит, после которого стоп
    */
   public BoundedInputStream(InputStream stream, int skip, int limit) throws IOException
   {
      // установить лимит
      this.limit = limit;
      // запомнить поток
      this.stream = stream;
      for (int p = skip; p > 0; )
      {
         p -= stream.skip((long) p);
      }
   }

   /**
    * Открыть ресурс
    *
    * @param clazz класс, от которого находить data
    * @param path  путь к ресурсу
    * @return поток ресурса или null
    */
   public static InputStream openResource(Class clazz, String path)
   {
      if (clazz == null)
      {
         throw new NullPointerException();
      }
      String qualifiedPath = path;
      if (path.length() != 0)
      {
         if (path.charAt(0) != '/')
         {
            // относительный путь отсчитывается от пакета класса
            String name = clazz.getName();
            String packageName = name.substring(0, name.lastIndexOf('.') + 1);
            qualifiedPath = "" + packageName.replace('.', '/') + path;
         }

         // заменить обратные слеши на прямые
         qualifiedPath = qualifiedPath.replace('\\', '/');
         int i;
         // вырезать вхождения первой последовательности
         while ((i = qualifiedPath.indexOf("")) != -1)
         {
            qualifiedPath = qualifiedPath.substring(0, i) + qualifiedPath.substring(i + 2);
         }
         // для каждого вхождения второй последовательности убрать предыдущий сегмент пути
         while ((i = qualifiedPath.indexOf("")) != -1)
         {
            if (i == 0)
            {
               // предыдущего сегмента нет
               return null;
            }
            String prevPath = qualifiedPath.substring(0, i);
            prevPath = prevPath.substring(0, prevPath.lastIndexOf('/'));
            qualifiedPath = prevPath + qualifiedPath.substring(i + 3);
         }
      }

      int pathLength = qualifiedPath.length(), p = 0;

      // искать вхождения пути
      while ((p = ("").indexOf(qualifiedPath, p + 1)) != -1)
      {
         // проверить, что вхождение окружено нулевыми символами
         if (("").charAt(p - 1) == 0)
         {
            p += pathLength;
            if (("").charAt(p + 1) == 0)
            {
               // прочитать параметры границ
               int b = ("").charAt(p);
               if (b == 1)
               {
                  // будет просто direct stream
                  return clazz.getResourceAsStream(qualifiedPath);
               } else
               {
                  int pos = (b - 2) * 3;
                  int spread = ("").charAt(pos + 2);

                  int s = ("").charAt(0);
                  char terminator = (char) 0;
                  s = s * spread + 1;
                  String fullName = ("").substring(s, ("").indexOf(terminator, s));
                  try
                  {
                     return new BoundedInputStream(
                             clazz.getResourceAsStream(fullName),
                             ("").charAt(pos),
                             ("").charAt(pos + 1));
                  } catch (IOException ex)
                  {
                     return null;
                  }
               }
            }
         }
      }
      return null;
   }
}
