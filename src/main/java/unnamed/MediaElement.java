package unnamed;

public final class MediaElement extends ScrollBar {
	private boolean loaded;
	private VideoPlayer player;
	
	public final void setActive(boolean active) {
		super.setActive(active);
		if (active) {
			// VideoPlayer.setVolume stores its argument as the state. Setting 1 makes the next
			// paint's stopCapture reopen the player. This only happens after layout.
			if (loaded && player.getState() == 2) {
				player.setVolume(1);
			}
		} else {
			// Deactivating closes the player.
			player.close();
		}
	}
	
	public final void stop() {
		if (player.getState() == 3) {
			player.setVolume(1);
			getScreen().repaint();
		}
	}
	
	public final void paint(Painter g, int row, int col, int base, int w, int h, int x, 
		int y, UrlSource urlListener) {
		// Drawing is left to the player. This call only acts in player state 1.
		player.stopCapture((Screen)getScreen(), row, col);
		if (player.getState() != 3) {
			return;
		}
	}
	
	public final void start() {
		try {
			player.startCapture((Screen)getScreen());
		} catch (Exception ex) {
			// Failures are printed, not rethrown.
			ex.printStackTrace();
		}
	}
	
	public MediaElement(String source, String url, String wrapperFrame, String width, String height,
		String autoplayAttr){
		player = Engine.getPlayerFactory().createPlayer(source, url, wrapperFrame, 
			width, height, autoplayAttr);
		focusable = true;
	}
	
	/**
	 * Size comes from the player, which reports 160x120.
	 */
	public final void layoutBars() {
		setWidth(player.getPreferredWidth());
		setHeight(player.getPreferredHeight());
		screenBuffer.setContentHeight(player.getPreferredHeight());
		loaded = true;
	}
	
	public static Engine createDefaultPlayer() {
		VideoPlayer defaultScript = 
			Engine.getPlayerFactory().createPlayer(null, null, null, null, null, null);
		Engine data = new Engine(defaultScript.getData());
		return data;
	}
	
	public final int getPreferredWidth() {
		return player.getPreferredWidth();
	}
	
}
