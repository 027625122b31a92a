package unnamed;

import java.util.Vector;

/**
 * Действие HTTP-запроса: отправка (submit) или получение ответа (fetch),
 * метод запроса задается в описании
 */
public final class HttpRequestAction extends ExpressionFunction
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

   public final PlatformRequest evaluate(ArgStack systemService) throws ScriptException
   {
      try
      {
         // первый аргумент - имя вызываемого метода, второй - его аргументы
         String cmd = (String)systemService.pop();
         if (cmd.equals("submit()") && AppContext.isEmptyArgs((ArgStack)systemService.pop()))
         {
            HttpRequest request = buildRequest(true, true);
            AppEngine.getInstance().loadPage(request);
            return new NullFunction();
         }
         else if (cmd.equals("fetch()") && AppContext.isEmptyArgs((ArgStack)systemService.pop()))
         {
            Resource request = buildRequest(false, false);
            // прочитать ответ как строку
            String resp = new String(request.getData());

            if (AppEngine.debugKey.equals("true"))
            {
               System.out.println("*************** FETCH ***************");
               System.out.println(resp.trim());
               System.out.println("************** /FETCH ***************");
            }
            return new StringValue(resp.trim());
         }
         else
         {
            throw new ScriptException(systemService.text);
         }
      } catch (Exception ex)
      {
         throw new ScriptException(systemService.text);
      }
   }

   /**
    * Конструктор запроса из описания элемента
    */
   public HttpRequestAction(AppContext tiler)
   {
      StringTokens token;
      tiler.getAttribute(39);
      // адрес запроса
      token = tiler.getAttribute(2);
      if (token != null)
         this.url = (String) token.value;
      // метод запроса
      token = tiler.getAttribute(54);
      if (token != null)
         this.method = ((String) token.value).toLowerCase();
      // дочерние элементы-заголовки собрать в пары ключ-значение
      Vector cs = tiler.children;
      if (cs != null)
         for (int i = 0; i < cs.size(); i++)
         {
            AppContext l = (AppContext)cs.elementAt(i);
            if (l.type == 42)
            {
               // тип заголовка
               StringTokens t1 = l.getAttribute(81);
               if (t1 != null)
               {
                  String type = ((String) t1.value).toLowerCase();
                  // имя свойства
                  t1 = l.getAttribute(39);
                  // значение
                  StringTokens t2 = l.getAttribute(84);
                  if (t1 != null && t2 != null)
                  {
                     if (!type.equals(TextInput.inputTypes[2]))
                     {
                        Object attrVal = t2.value;
                        if (attrVal == null || !(attrVal instanceof ContextValue))
                        {
                           attrVal = t2.value;
                        } else
                        {
                           attrVal = ((ContextValue)attrVal).context;
                        }
                        // тип контента дописывается к имени
                        t1 = new StringTokens(t1.value + "<" + "Content-Type" +
                                ": " + type + ">",
                                attrVal);
                     } else
                     {
                        t1 = new StringTokens((String) t1.value, (Object)t2.value);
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
      token = tiler.getAttribute(25);
      if (token != null)
         this.body = (String) token.value;
      // кодировка
      token = tiler.getAttribute(0);
      if (token != null)
         this.charset = (String) token.value;
   }
}
