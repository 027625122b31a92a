/*
 * Wraps a form-like element as a script object: the constructor reads the address, method, two
 * encodings and child field elements, and evaluate runs either submit() or fetch(). Both commands
 * build their request through buildRequest, which picks GET or POST by method and copies the
 * encodings onto it. submit() hands the request to the engine's loadPage; fetch() reads the
 * response data and returns it as a trimmed string value.
 */
package unnamed;

import java.util.Vector;

/**
 * Действие HTTP-запроса: отправка (submit) или получение ответа (fetch),
 * метод запроса задается в описании
 */
public final class HttpRequestAction extends ExpressionFunction
{
   // адрес, метод запроса, кодировка тела и принимаемая кодировка ответа
   private String url, method, bodyEncoding, replyEncoding;
   // поля формы: пары имя-значение
   private Vector formFields;

   public final Object getValue()
   {
      return toString();
   }

   /**
    * Построить запрос, но не отправлять его
    */
   private HttpRequest buildRequest(boolean rememberBase, boolean keepCookies)
   {
      // The constructor lowercased the method, so "GET" and "get" both match; the last constructor
      // flag is true for GET and false for POST.
      HttpRequest request = null;
      // по методу выбрать вид запроса
      if (this.method.equals("get"))
      {
         request = new HttpGetRequest(this.url, formFields, rememberBase, keepCookies, true);
      }
      else if (this.method.equals("post"))
      {
         request = new HttpRequest(this.url, formFields, rememberBase, keepCookies, false);
      }
      request.contentEncoding = this.bodyEncoding;
      request.acceptEncoding = this.replyEncoding;
      return request;
   }

   public final PlatformRequest evaluate(ArgStack argStack) throws ScriptException
   {
      try
      {
         // первый аргумент - имя вызываемого метода, второй - его аргументы
         String cmd = (String)argStack.pop();
         // The command is popped first and its argument stack second; because && skips the pop
         // when the command differs, the arguments are popped in this test for "submit()" and in
         // the next one for "fetch()".
         if (cmd.equals("submit()") && AppContext.isEmptyArgs((ArgStack)argStack.pop()))
         {
            HttpRequest request = buildRequest(true, true);
            AppEngine.getInstance().loadPage(request);
            return new NullFunction();
         }
         else if (cmd.equals("fetch()") && AppContext.isEmptyArgs((ArgStack)argStack.pop()))
         {
            // прочитать ответ как строку
            String resp = new String(buildRequest(false, false).getData());

            // The bytes were turned into a String with the platform default charset; the debug
            // setting "true" also prints the trimmed text to the console.
            if (AppEngine.debugSetting.equals("true"))
            {
               System.out.println("*************** FETCH ***************");
               System.out.println(resp.trim());
               System.out.println("************** /FETCH ***************");
            }
            return new StringValue(resp.trim());
         }
         else
         {
            // Any other command, or arguments given to a known one, ends here and is rethrown
            // below with the same text.
            throw new ScriptException(argStack.text);
         }
      } catch (Exception ex)
      {
         throw new ScriptException(argStack.text);
      }
   }

   /**
    * Конструктор запроса из описания элемента
    */
   public HttpRequestAction(AppContext formElement)
   {
      StringTokens token;
      formElement.getAttribute(39);
      // адрес запроса
      token = formElement.getAttribute(2);
      if (token != null)
         this.url = (String) token.value;
      // метод запроса
      token = formElement.getAttribute(54);
      if (token != null)
         this.method = ((String) token.value).toLowerCase();
      // дочерние элементы-поля собрать в пары ключ-значение
      Vector cs = formElement.children;
      if (cs != null)
         for (int i = 0; i < cs.size(); i++)
         {
            AppContext l = (AppContext)cs.elementAt(i);
            // Only children of element type 42 become form fields, and only when they have a type,
            // a name and a value attribute.
            if (l.type == 42)
            {
               // тип поля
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
                     // For any type other than TextInput.inputTypes[2] the type is appended to the
                     // name, for example name "photo" with type "image/jpeg" gives
                     // "photo<Content-Type: image/jpeg>".
                     if (!type.equals(TextInput.inputTypes[2]))
                     {
                        Object attrVal = t2.value;
                        // Only a ContextValue is replaced by its context; null and other values
                        // are kept as they are.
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
                        t1 = new StringTokens((String) t1.value, t2.value);
                     }
                     // The list is created lazily, so it stays null for an element with no valid
                     // fields and buildRequest then passes null.
                     if (this.formFields == null)
                     {
                        this.formFields = new Vector();
                     }
                     this.formFields.addElement(t1);
                  }
               }
            }
         }
      // кодировка тела запроса (Content-Encoding)
      token = formElement.getAttribute(25);
      if (token != null)
         this.bodyEncoding = (String) token.value;
      // принимаемая кодировка ответа (Accept-Encoding)
      token = formElement.getAttribute(0);
      if (token != null)
         this.replyEncoding = (String) token.value;
   }
}
