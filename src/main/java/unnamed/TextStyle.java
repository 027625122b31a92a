package unnamed;

/**
 * Colour getters fall back when unset: active to visited, hover to link, foreground to background,
 * and background to 0xFFFFFF.
 */
public final class TextStyle {
	public static final FontWrapper defaultFont = Engine.getPlayerFactory().getDefaultFont();
	public Engine backgroundColor;
	public Engine foregroundColor;
	public Engine linkColor;
	public Engine hoverColor;
	public Engine visitedColor;
	public Engine activeColor;
	public int borderWidth;
	public FontWrapper font = defaultFont;
	public UrlSource backgroundPaint;
	public UrlSource focusPaint;
	public UrlSource linkPaint;
	public UrlSource focusedLinkPaint;
	public String alignment = "left";
	public String verticalAlign = "top";
	
	/**
	 * focusPaint and focusedLinkPaint are not copied. The paints are read through their getters,
	 * so the copy takes the focus variants if the current screen's canvas is active.
	 */
	public final TextStyle copy() {
		TextStyle copy = new TextStyle();
		copy.backgroundColor = backgroundColor;
		copy.foregroundColor = foregroundColor;
		copy.linkColor = linkColor;
		copy.hoverColor = hoverColor;
		copy.visitedColor = visitedColor;
		copy.activeColor = activeColor;
		copy.borderWidth = borderWidth;
		copy.font = font;
		copy.backgroundPaint = getBackgroundPaint();
		copy.linkPaint = getLinkPaint();
		copy.alignment = alignment;
		copy.verticalAlign = verticalAlign;
		return copy;
	}
	
	public final int getBackgroundRgb() {
		return backgroundColor != null ? backgroundColor.rgb : 16777215;
	}
	
	public final int getLinkRgb() {
		return linkColor != null ? linkColor.rgb : 0;
	}
	
	public final int getVisitedRgb() {
		return visitedColor != null ? visitedColor.rgb : 0;
	}
	
	public final int getActiveRgb() {
		return activeColor != null ? activeColor.rgb : getVisitedRgb();
	}
	
	public final int getHoverRgb() {
		return hoverColor == null ? getLinkRgb() : hoverColor.rgb;
	}

	public final int getForegroundRgb() {
		return foregroundColor == null ? getBackgroundRgb() : foregroundColor.rgb;
	}
	
	/**
	 * Colours are compared by resolved rgb, so an unset colour equals one set to the fallback
	 * value. Paints and alignment strings are compared by reference.
	 */
	public final boolean equals(Object o) {
		if (o instanceof TextStyle) {
			TextStyle style = (TextStyle)o;
			if (getBackgroundRgb() == style.getBackgroundRgb() && 
				getForegroundRgb() == style.getForegroundRgb() &&
				getLinkRgb() == style.getLinkRgb() &&
				getHoverRgb() == style.getHoverRgb() &&
				getVisitedRgb() == style.getVisitedRgb() &&
				getActiveRgb() == style.getActiveRgb() &&
				borderWidth == style.borderWidth &&
				font.equals(style.font) &&
				getBackgroundPaint() == style.getBackgroundPaint() &&
				getLinkPaint() == style.getLinkPaint() &&
				alignment == style.alignment &&
				verticalAlign == style.verticalAlign){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the focused variant only when one is set and the current screen's canvas is active.
	 */
	public final UrlSource getLinkPaint() {
		Screen screen = AppContext.get().getCurrentScreen();
		if (screen != null && screen.canvas.isActive() 
		&& focusedLinkPaint != null){
			return focusedLinkPaint;
		}
		return linkPaint;
	}

	public final UrlSource getBackgroundPaint() {
		Screen screen = AppContext.get().getCurrentScreen();
		if (screen != null && screen.canvas.isActive()
		&& focusPaint != null) {
			return focusPaint;
		}
		return backgroundPaint;
	}
}
