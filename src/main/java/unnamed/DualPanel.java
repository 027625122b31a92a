package unnamed;

public final class DualPanel extends Painter {
	
	private LabelItem firstPanel;
	
	private LabelItem secondPanel;
	
	public final void reset() {
		fitBorder(layoutScreen.getScreenWidth(), layoutScreen.getScreenHeight());
		layoutScreen.refreshDisplay();
	}
	
	/**
	 * The second panel is painted first, so the first panel draws over any overlap. secondPanel
	 * must not be null.
	 */
	public final void paintContent(Painter g) {
		super.paintContent(g);
		LabelItem item = secondPanel;
		int[] dimensions = item.getStyleColors(item.isActive());
		item.paint(
			g, 0, 0, 0, 0, 
			dimensions[0], dimensions[1], dimensions[2], item.getStyleImage(item.isActive()));
		if (firstPanel != null) {
			item = firstPanel;
			dimensions = item.getStyleColors(item.isActive());
			item.paint(
				g, 0, 0, 0, 0, 
				dimensions[0], dimensions[1], dimensions[2], item.getStyleImage(item.isActive()));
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
	 * a null ownerScreen do nothing. Type 0 activates the panel and type 1 deactivates it.
	 */
	private void dispatchKey(int key, short type) {
		int action = AppContext.getContext().getKeyMapper().getGameAction(key);
		SliderBase item = null;
		if (action == 6) {
			item = firstPanel;
		} else if (action == 7) {
			item = secondPanel;
		}
		if (item != null && ownerScreen != null) {
			switch (type) {
			case 0: {
				item.activate();
				ownerScreen.forceRepaint();
				item.runClickScript();
				break;
			}
			case 1: {
				item.deactivate();
				ownerScreen.refreshDisplay();
				break;
			}
			}
		}
	}
	
	/**
	 * Both panels get the larger width and the larger height, never less than borderWidth, and sit
	 * on the bottom edge. The first is flush left and the second flush right. For example, heights
	 * 18 and 22 with borderWidth 20 in a 320-high area give height 22 and itemTop 298.
	 * Nothing is laid out without a second panel.
	 */
	public final void fitBorder(int panelWidth, int panelHeight) {
		super.fitBorder(panelWidth, panelHeight);
		if (secondPanel != null) {
			secondPanel.doLayout();
			int panelWidth2 = secondPanel.getUsedWidth();
			int panelHeight2 = secondPanel.getItemHeight();
			panelHeight2 = panelHeight2 > borderWidth ? panelHeight2 : borderWidth;
			if (firstPanel != null) {
				firstPanel.doLayout();
				panelWidth2 = (firstPanel.getUsedWidth() > panelWidth2) ? 
					firstPanel.getUsedWidth() : panelWidth2;
				panelHeight2 = (firstPanel.getItemHeight() > panelHeight2) ? 
					firstPanel.getItemHeight() : panelHeight2;
				firstPanel.setUsedWidth(panelWidth2);
				firstPanel.setItemHeight(panelHeight2);
				firstPanel.itemLeft = 0;
				firstPanel.itemTop = panelHeight - panelHeight2;
			}
			secondPanel.setUsedWidth(panelWidth2);
			secondPanel.setItemHeight(panelHeight2);
			secondPanel.itemLeft = panelWidth - panelWidth2;
			secondPanel.itemTop = panelHeight - panelHeight2;
			borderWidth = (panelHeight2 > borderWidth) ? panelHeight2 : borderWidth;
		}
	}
	
	public DualPanel(LabelItem firstPanel, LabelItem secondPanel) {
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
