package unnamed;

import java.util.Vector;

/**
 * Действие HTTP-запроса: отправка (submit) или получение ответа (fetch),
 * метод запроса задается в описании
 */
public final class HttpRequestAction extends Expression
{
   // адрес, метод запроса, тело и кодировка
   private String url, method, body, charset;
   // список заголовков запроса
   private Vector headers;

   public final Object getValue()
   {
      return toString();
   }

   /**
    * Построить запрос, но не отправлять его
    */
   private HttpRequest buildRequest(boolean setCookie, boolean useCookie)
   {
      HttpRequest request = null;
      // по методу выбрать вид запроса
      if (this.method.equals("get"))
      {
         request = new HttpGetRequest(this.url, headers, setCookie, useCookie, true);
      }
      else if (this.method.equals("post"))
      {
         request = new HttpRequest(this.url, headers, setCookie, useCookie, false);
      }
      request.contentEncoding = this.body;
      request.acceptEncoding = this.charset;
      return request;
   }

   public final Function call(ActionArgs systemService) throws ActionException
   {
      try
      {
         // первый аргумент - имя вызываемого метода, второй - его аргументы
         String cmd = (String)systemService.nextArg();
         if (cmd.equals("submit()") && Engine.checkNoArgs((ActionArgs)systemService.nextArg()))
         {
            HttpRequest request = buildRequest(true, true);
            AppContext.get().submitRequest(request);
            return new NullFunction();
         }
         else if (cmd.equals("fetch()") && Engine.checkNoArgs((ActionArgs)systemService.nextArg()))
         {
            BaseRequest request = buildRequest(false, false);
            // прочитать ответ как строку
            String resp = new String(request.load());

            if (AppContext.KEY_DEBUG.equals("true"))
            {
               System.out.println("*************** FETCH ***************");
               System.out.println(resp.trim());
               System.out.println("************** /FETCH ***************");
            }
            return new StringValue(resp.trim());
         }
         else
         {
            throw new ActionException(systemService.functionName);
         }
      } catch (Exception ex)
      {
         throw new ActionException(systemService.functionName);
      }
   }

   /**
    * Конструктор запроса из описания элемента
    */
   public HttpRequestAction(Engine tiler)
   {
      Tokenizer token;
      tiler.findToken(39);
      // адрес запроса
      token = tiler.findToken(2);
      if (token != null)
         this.url = token.value;
      // метод запроса
      token = tiler.findToken(54);
      if (token != null)
         this.method = token.value.toLowerCase();
      // дочерние элементы-заголовки собрать в пары ключ-значение
      Vector cs = tiler.children;
      if (cs != null)
         for (int i = 0; i < cs.size(); i++)
         {
            Engine l = (Engine)cs.elementAt(i);
            if (l.type == 42)
            {
               // тип заголовка
               Tokenizer t1 = l.findToken(81);
               if (t1 != null)
               {
                  String type = t1.value.toLowerCase();
                  // имя свойства
                  t1 = l.findToken(39);
                  // значение
                  Tokenizer t2 = l.findToken(84);
                  if (t1 != null && t2 != null)
                  {
                     if (!type.equals(TextEditor.inputTypes[2]))
                     {
                        Object attrVal = t2.data;
                        if (attrVal == null || !(attrVal instanceof SnapshotValue))
                        {
                           attrVal = t2.value;
                        } else
                        {
                           attrVal = ((SnapshotValue)attrVal).value;
                        }
                        // тип контента дописывается к имени
                        t1 = new Tokenizer(t1.value + "<" + "Content-Type" +
                                ": " + type + ">",
                                attrVal);
                     } else
                     {
                        t1 = new Tokenizer(t1.value, (Object)t2.value);
                     }
                     if (this.headers == null)
                     {
                        this.headers = new Vector();
                     }
                     this.headers.addElement(t1);
                  }
               }
            }
         }
      // тело запроса
      token = tiler.findToken(25);
      if (token != null)
         this.body = token.value;
      // кодировка
      token = tiler.findToken(0);
      if (token != null)
         this.charset = token.value;
   }
}
