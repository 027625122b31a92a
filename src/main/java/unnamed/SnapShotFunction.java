/*
 * Script function snapShot() that takes a snapshot through the first SnapshotItem on the current
 * screen.
 */
package unnamed;

import java.util.Vector;

public class SnapShotFunction extends PlatformRequest
{

    /**
     * Scans every row of the page and returns the first SnapshotItem, or null when there is
     * none.
     */
    public static SnapshotItem findSnapshotItem()
    {
        DisplayScreen displayscreen = AppEngine.getInstance().getDisplay();
        Vector vector = displayscreen.pageRows.rows;
        // Rows are scanned in order and items within each row in order, so the first item in
        // layout order wins.
        for(int i = 0; i < vector.size(); i++)
        {
            StringTokens stringtokens = (StringTokens)vector.elementAt(i);
            for(int j = 0; j < stringtokens.size(); j++)
            {
                SliderBase item = stringtokens.getItem(j);
                if(item instanceof SnapshotItem)
                    return (SnapshotItem)item;
            }

        }

        return null;
    }

    public PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        try
        {
            ArgStack argstack1 = (ArgStack)argstack.pop();
            if(AppContext.isEmptyArgs(argstack1))
            {
                // With no SnapshotItem on the page, the null result fails here and becomes a
                // ScriptException; next prints capture errors itself and does not throw.
                findSnapshotItem().next();
                return new NullFunction();
            } else
            {
                throw new ScriptException(argstack.text);
            }
        }
        catch(Exception _ex)
        {
            throw new ScriptException(argstack.text);
        }
    }

    /**
     * The name constructor lets a subclass reuse evaluate under another function name.
     */
    public SnapShotFunction(String s)
    {
        super(s);
    }

    public SnapShotFunction()
    {
        this("snapShot()");
    }
}
