/*
 * Clickable text element that, when activated, submits a GET request for its stored address, with
 * no form fields, through the current application context.
 */
package unnamed;

/**
 * Действие for submit
 */
public final class SubmitRequestAction extends WrappedText
{
   // адрес запроса
   private String targetUrl;

   public final void activate()
   {
      HttpGetRequest request = new HttpGetRequest(this.targetUrl, null, true, true, true);
      AppContext.get().submitRequest(request);
   }

   public SubmitRequestAction(String label, boolean cleanImmediate, String targetUrl)
   {
      super(label, cleanImmediate);
      this.targetUrl = targetUrl;
      // An empty address does not set clickable; a null address throws here.
      if (!targetUrl.equals(""))
      {
         // адрес задан - элемент можно активировать
         super.clickable = true;
      }
   }
}
