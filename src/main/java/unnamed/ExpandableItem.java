/*
 * Shows a map tile image that can be panned and zoomed, in one of three states held in state: 1
 * before any key, 3 while panning with direction keys, and 2 while a zoom slider is shown.
 * previous() toggles the slider and dispatchKey handles keys for each state. A key that pans
 * against an edge, or one that confirms a new zoom level, runs the getNewMap script call through
 * requestNewMap. doLayout sizes the item to the visible height and rebuilds the zoom slider, so
 * painting in state 2 and getSliderLevel need a layout first.
 */
package unnamed;

public final class ExpandableItem extends SliderBase {
	private Bitmap tileImage;
	private int zoomLevel;
	private StringTokens mapSource;
	private SliderBase zoomSlider;
	private int offsetX;
	private int offsetY;
	private int state;
	/**
	 * Set by the clamping in dispatchKey; a set flag blocks the one direction key that would push
	 * further, and that key then requests a new map instead.
	 */
	private boolean topEdgeHit;
	private boolean bottomEdgeHit;
	private boolean rightEdgeHit;
	private boolean leftEdgeHit;

	/**
	 * Loaded once in the static block and shared by every instance.
	 */
	private static Bitmap plusImage;
	private static Bitmap minusImage;
	
	static {
		byte imageSrc[] = AppContext.readResource("plus.png");
		plusImage = AppContext.getContext().createImage(imageSrc, 0, imageSrc.length);
		
		imageSrc = AppContext.readResource("minus.png");
		minusImage = AppContext.getContext().createImage(imageSrc, 0, imageSrc.length);
	}
	
	public static Bitmap getMinusImage() {
		return minusImage;
	}

	public static Bitmap getPlusImage() {
		return plusImage;
	}

	public ExpandableItem(Bitmap image, String path, String fileName, int zoomLevel) {
		state = 1;
		
		tileImage = image;
		
		this.zoomLevel = zoomLevel;
		mapSource = new StringTokens(path, fileName, zoomLevel);
		super.takesFocus = true;
		changed = true;
	}

	public final int getSliderLevel() {
		// The slider keeps its chosen level in itemTop; zoomSlider stays null until doLayout has
		// run.
		return zoomSlider.itemTop;
	}

	public final boolean isDifferentFromSelected() {
		// True only while the zoom slider is shown.
		if (state == 2) {
			return true;
		}
		return false;
	}

	private void setState(int state) {
		EditableItem item_root = getOwnerScreen();
		this.state = state;
		item_root.refreshDisplay();
	}

	private void requestNewMap() {
		// Builds a script call from the tile source, its format and the current zoom level and
		// runs it at once; failures are printed to standard error and otherwise ignored.
		AppContext engine = new AppContext("getNewMap('" + mapSource.getSource()
				+ "'," + "'" + mapSource.getFormat() + "'," + zoomLevel + ")", false);
		try {
			engine.execute();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * A click behaves like pressing the key for action 5.
	 */
	public final void runClickScript() {
		int keyCode = AppContext.getContext().getKeyMapper().getKeyCode(5);
		dispatchKey(keyCode);
	}

	public final void paint(Painter g, int xo, int yo, int width, int height, int left_margin, int top_margin, int right_margin, Bitmap image) {
		g.drawImage(this.tileImage, xo + this.offsetX, yo + this.offsetY);
		if (state == 2) {
			zoomSlider.paintSlider(g, xo, yo);
		}
	}
	
	public final void setImage(String imageName) {
		tileImage = ImageCache.loadImage(imageName, false);
	}
	
	public final void previous() {
		// Goes from state 2 back to 1, and from 1 or 3 into 2, which shows the slider.
		setState(state == 2 ? 1 : 2);
	}
	
	public final int computePreferredWidth() {
		EditableItem item_root = getOwnerScreen();
		// Image width, capped at the visible width.
		int width = tileImage.getWidth();
		if (width > item_root.getVisibleWidth()) {
			width = item_root.getVisibleWidth();
		}
		setUsedWidth(width);
		return width;
	}

	public final void doLayout() {
		EditableItem item_root = getOwnerScreen();
		int visibleHeight = item_root.getVisibleHeight();
		
		int height = 0;
		// Height is the image height capped at the visible height, e.g. a 300-pixel image in a
		// 200-pixel view gives 200.
		if (tileImage.getHeight() >= visibleHeight) {
			height = visibleHeight;
		}
		else {
			height = tileImage.getHeight();
		}
		setItemHeight(height);
		parent.setHeight(height);
		
		// Offsets centre the image and go negative when it is larger: visible width 240 and image
		// width 300 give offsetX -30.
		offsetX = (item_root.getVisibleWidth() - tileImage.getWidth()) / 2;
		offsetY = (height - tileImage.getHeight()) / 2;
		
		// A new slider is built on each layout from the current zoomLevel and visible height.
		zoomSlider = new SliderBase(this, zoomLevel, visibleHeight);
		zoomSlider.doLayout();
	}
	
	public final void dispatchKey(int keyCode) {
		EditableItem item_root = getOwnerScreen();
		AppContext mapper = AppContext.getContext().getKeyMapper();
		int action = mapper.getGameAction(keyCode);
		
		if (state == 1) {
			// The first direction key switches to panning, and because the state 3 check below is
			// not an else branch, the same key pans at once.
			if (action == 4 || action == 3 || action == 1 || action == 2) {
				setState(3);
			}
		} else if (state == 2) {
			if (action == 4 || action == 2) {
				zoomSlider.next();
				item_root.refreshDisplay();
			} else if (action == 3 || action == 1) {
				zoomSlider.previous();
				item_root.refreshDisplay();
			} else if (action == 5 && zoomSlider.isDifferentFromSelected()) {
				zoomLevel = zoomSlider.itemTop;
				requestNewMap();
			}
		}
		if (state == 3) {
			int dir = -1;
			int displacement = 1;
			if (action == 4 || action == 3 || action == 1
					|| action == 2) {
				// Each direction moves the image 10 pixels, e.g. action 4 lowers offsetY by 10,
				// and passes its direction code to mapSource.scrollBy with the same 10.
				if (action == 4 && !rightEdgeHit) {
					dir = 2;
					offsetY -= 10;
				}
				else if (action == 3 && !leftEdgeHit) {
					dir = 1;
					offsetY += 10;
				}
				else if (action == 1 && !topEdgeHit) {
					dir = 4;
					offsetX += 10;
				}
				else if (action == 2 && !bottomEdgeHit) {
					dir = 3;
					offsetX -= 10;
				}

				// dir stays -1 when the key's edge flag blocks it, and a new map is requested
				// instead of moving.
				if (dir == -1) {
					requestNewMap();
				}
				else {
					mapSource.scrollBy(dir, 10);
					EditableItem root = getOwnerScreen();
					int visibleWidth = root.getVisibleWidth();
					int visibleHeight = root.getVisibleHeight();
					// Flags are cleared, then at most one is set by clamping. offsetY stays within
					// [visibleHeight - imageHeight, 0], and offsetX within [visibleWidth - imageWidth, 0].
					bottomEdgeHit = false;
					topEdgeHit = false;
					rightEdgeHit = false;
					leftEdgeHit = false;
					// For example, visible height 200, image height 300 and offsetY -110 give -100
					// and set rightEdgeHit, which then blocks action 4.
					if (offsetY <= 0) {
						if (offsetY >= visibleHeight - tileImage.getHeight()) {
							if (offsetX <= 0) {
								if (offsetX < visibleWidth - tileImage.getWidth()) {
									offsetX = visibleWidth - tileImage.getWidth();
									bottomEdgeHit = true;
								}

							}
							else {
								offsetX = 0;
								topEdgeHit = true;
							}
						}
						else {
							offsetY = visibleHeight - tileImage.getHeight();
							rightEdgeHit = true;
						}
					}
					else {
						offsetY = 0;
						leftEdgeHit = true;
					}
					item_root.refreshDisplay();
				}
			}
		}
	}
}
