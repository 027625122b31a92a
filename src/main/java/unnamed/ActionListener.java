/*
 * Callback interface for connection-style events; every method takes a single string, either a
 * connection value or error info.
 */
package unnamed;

/**
 * Слушатель событий со строковым аргументом
 */
public interface ActionListener
{
   public void onStart(String con);

   public void onOpen(String con);

   public void onText(String con);

   public void onClose(String con);

   public void onError(String info);

   public void onEnd(String con);
}
