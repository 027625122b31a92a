package unnamed;

public final class DualPanel extends Painter {
	
	private Scrollable firstPanel;
	
	private Scrollable secondPanel;
	
	public final void reset() {
		layoutPanels(font.getDefault(), font.getHeight());
		font.flush();
	}
	
	/**
	 * The second panel is painted first, so the first panel draws over any overlap. secondPanel
	 * must not be null.
	 */
	public final void paintContent(Painter g) {
		super.paintContent(g);
		Scrollable item = secondPanel;
		int[] dimensions = item.getSizes(item.getScrollIndex());
		item.paint(
			g, 0, 0, 0, 0, 
			dimensions[0], dimensions[1], dimensions[2], item.getBitmap(item.getScrollIndex()));
		if (firstPanel != null) {
			item = firstPanel;
			dimensions = item.getSizes(item.getScrollIndex());
			item.paint(
				g, 0, 0, 0, 0, 
				dimensions[0], dimensions[1], dimensions[2], item.getBitmap(item.getScrollIndex()));
		}
	}
	
	public final void handleRight(int key) {
		dispatchKey(key, (short) 1);
	}
	
	public final void handleLeft(int key) {
		dispatchKey(key, (short) 0);
	}
	
	/**
	 * Action 6 targets the first panel and action 7 the second. Other actions, a missing panel or
	 * a null textFont do nothing. Type 0 activates the panel and type 1 deactivates it.
	 */
	private void dispatchKey(int key, short type) {
		int action = AppContext.getCurrent().getRoot().getKeyAction(key);
		SliderBase item = null;
		if (action == 6) {
			item = firstPanel;
		} else if (action == 7) {
			item = secondPanel;
		}
		if (item != null && textFont != null) {
			switch (type) {
			case 0: {
				item.activate();
				textFont.forceRepaint();
				item.runBlurScript();
				break;
			}
			case 1: {
				item.deactivate();
				textFont.next();
				break;
			}
			}
		}
	}
	
	/**
	 * Both panels get the larger width and the larger height, never less than borderWidth, and sit
	 * on the bottom edge. The first is flush left and the second flush right. For example, heights
	 * 18 and 22 with borderWidth 20 in a 320-high area give height 22 and currentIndex 298.
	 * Nothing is laid out without a second panel.
	 */
	public final void layoutPanels(int panelWidth, int panelHeight) {
		super.layoutPanels(panelWidth, panelHeight);
		if (secondPanel != null) {
			secondPanel.computeTicks();
			int panelWidth2 = secondPanel.getItemWidth();
			int panelHeight2 = secondPanel.getItemHeight();
			panelHeight2 = panelHeight2 > borderWidth ? panelHeight2 : borderWidth;
			if (firstPanel != null) {
				firstPanel.computeTicks();
				panelWidth2 = (firstPanel.getItemWidth() > panelWidth2) ? 
					firstPanel.getItemWidth() : panelWidth2;
				panelHeight2 = (firstPanel.getItemHeight() > panelHeight2) ? 
					firstPanel.getItemHeight() : panelHeight2;
				firstPanel.setItemWidth(panelWidth2);
				firstPanel.setItemHeight(panelHeight2);
				firstPanel.posX = 0;
				firstPanel.currentIndex = panelHeight - panelHeight2;
			}
			secondPanel.setItemWidth(panelWidth2);
			secondPanel.setItemHeight(panelHeight2);
			secondPanel.posX = panelWidth - panelWidth2;
			secondPanel.currentIndex = panelHeight - panelHeight2;
			borderWidth = (panelHeight2 > borderWidth) ? panelHeight2 : borderWidth;
		}
	}
	
	public DualPanel(Scrollable firstPanel, Scrollable secondPanel) {
		this.firstPanel = firstPanel;
		this.secondPanel = secondPanel;
		if (this.firstPanel != null) {
			// Each non-null panel gets this panel as its owner.
			this.firstPanel.owner = this;
		}
		if (this.secondPanel != null) {
			this.secondPanel.owner = this;
		}
	}
}
