/*
 * Paints a 6-pixel-wide vertical scroll bar at the right screen edge, below the title bar when
 * there is one, with a bevelled thumb whose position follows the focus controller's offset.
 * Colours come from four styles read once at class load. updateThumbSize must run before paint,
 * since paint uses thumbSize as it was last computed.
 */
package unnamed;

public final class ScrollBar {

	public DisplayScreen component;
	private int thumbSize;

	private static int borderColor = 0x808080;
	private static int fillColor = 0xC0C0C0;
	private static int darkColor = 0x111111;
	private static int lightColor = 0xFFFFFF;
	private static int highlightColor;

	static {
		Style style = AppContext.getContext().getStyle("scrollBarStyle");
		borderColor = style.getTextColor();
		fillColor = style.getBackgroundColor();
		
		darkColor = AppContext.getContext().getStyle("scrollBarLBCStyle").getTextColor();
		lightColor = AppContext.getContext().getStyle("scrollBarILTBCStyle").getTextColor();
		highlightColor = AppContext.getContext().getStyle("scrollBarIRBBCStyle").getTextColor();
	}
	
	public final void updateThumbSize() {
		// Thumb length is proportional to the visible share of the content, at least 1. For
		// example, visibleHeight 100 and getLayoutHeight 400 give 1 + 10000/400 = 26.
		thumbSize = 1 + (component.visibleHeight * component.visibleHeight)/component.getLayoutHeight();
	}

	public final void paint(Painter g) {
		int yOff = 0;
		if (component.titleBar != null) {
			yOff = component.titleBar.getHeaderHeight();
		}
		
		int xOff = component.getScreenWidth() - 6;
		
		int yStart = component.focusControl.offset;
		int yEnd = component.visibleHeight;
		if(yStart < 0) {
			yStart *= -1;
		}
		try {
		 // The thumb top scales the scrolled distance to bar length: offset -200, visible height
		 // 100 and layout height 400 give 50. If the division throws, the unscaled distance is
		 // kept.
		 yStart = yStart * yEnd / component.getLayoutHeight();
		}catch(Exception e) {}
		
		g.setColor(ScrollBar.fillColor);
		g.fillRect(xOff, yOff, 6, yEnd);
		g.setColor(ScrollBar.darkColor);
		g.drawLine(xOff, yOff, xOff, yOff+yEnd);
		
		g.setColor(ScrollBar.borderColor);
		int cursorSize = thumbSize;
		int tin1 = xOff + 1;
		int tin2 = tin1 + 5 - 1;
		// The thumb is inset one pixel from the bar's dark left line and drawn with light top and
		// left edges and highlight bottom and right edges.
		int y = yOff + yStart;
		g.fillRect(tin1, y, 5, cursorSize-1);
		
	   g.setColor(ScrollBar.lightColor);
	   g.drawLine(tin1, y, tin2, y);
	   g.drawLine(tin1, y, tin1, y+cursorSize-1);
	   g.setColor(ScrollBar.highlightColor);
	   
	   int yBottom = y + cursorSize-1;
	   g.drawLine(tin1, yBottom, tin2, yBottom);
	   g.drawLine(tin2, y, tin2, y+cursorSize-1);
	}
}
