/*
 * Script function mapZoomLevel() that returns, for an empty argument list, the zoom slider level
 * of the first map item on the page. The name constructor lets other functions reuse this lookup
 * under another name.
 */
package unnamed;

import java.util.Vector;

public class ZoomLevelFunction extends PlatformRequest {
	public ZoomLevelFunction(String name) {
		super(name);
	}

	public ZoomLevelFunction() {
		this("mapZoomLevel()");
	}
	
	/**
	 * Returns the first ExpandableItem found across the rows of the page in order, or null.
	 */
	public static ExpandableItem findMapItem() {
		AppEngine engine = AppEngine.getInstance();
		Vector menus = engine.getDisplay().pageRows.rows;
		for (int j = 0; j < menus.size(); ++j) {
			StringTokens menu = (StringTokens) menus.elementAt(j);
			for (int k = 0; k < menu.size(); ++k) {
				SliderBase item = menu.getItem(k);
				if (item instanceof ExpandableItem) {
					return (ExpandableItem) item;
				}
			}
		}
		return null;
	}

	public PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		ArgStack params;
		try {
			params = (ArgStack) stack.pop();
			if(AppContext.isEmptyArgs(params)) {
				// With no map item, or one not yet laid out, the null reference throws and is
				// turned into a ScriptException.
				int level = findMapItem().getSliderLevel();
				
				return new IntValue(level);
			}
			else 
				throw new ScriptException(stack.text);
		} catch(Exception e2) {
			throw new ScriptException(stack.text);
		}
	}
}
