/*
 * Callback that receives a piece of text through onText.
 */
package unnamed;

public interface StringListener {
   void onText(String text);
}
