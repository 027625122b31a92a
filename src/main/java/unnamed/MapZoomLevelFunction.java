package unnamed;

import java.util.Vector;

public class MapZoomLevelFunction extends Function {

    public MapZoomLevelFunction(String s) {
        super(s);
    }

    public MapZoomLevelFunction() {
        this("mapZoomLevel()");
    }
    
    /**
     * Returns the first ExpandableNode found in page order, or null if there is none.
     */
    public static ExpandableNode findMapElement() {
    	Screen screen = AppContext.get().getCurrentScreen();
    	Vector blocks = screen.currentPage.children;
    	for (int i = 0; i < blocks.size(); i++) {
    		Tokenizer block = (Tokenizer)blocks.elementAt(i);
    		for (int j = 0; j < block.size(); j++) {
    			ScrollBar sb = block.getElementAt(j);
    			if (sb instanceof ExpandableNode) {
    				return (ExpandableNode)sb;
    			}
    		}
    	}
    	return null;
    }

    /**
     * Returns the map element's child width. Any failure, including non-zoom arguments or a
     * missing map, becomes an ActionException named after the call.
     */
    public Function call(ActionArgs args) throws ActionException {
        try {
        	ActionArgs zoomArgs = (ActionArgs)args.getValue();
            if (Engine.isZoomCall(zoomArgs)) {
            	ExpandableNode parent = findMapElement();
            	int width = parent.getChildWidth();
            	return new IntValue(width);
            }
        } catch (Exception ex) {
            throw new ActionException(args.name);
        }
        throw new ActionException(args.name);
    }
}
