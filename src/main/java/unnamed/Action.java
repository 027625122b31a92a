/*
 * Single-method callback: perform runs an action with no arguments and no result.
 */
package unnamed;

public interface Action
{

    public abstract void perform();
}
