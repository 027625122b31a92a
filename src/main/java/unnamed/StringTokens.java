package unnamed;

import java.util.Vector;

/**
 * Merged helper class. One instance plays one role, chosen by the constructor that made it: a
 * string tokenizer, a name and value pair (a node's attribute or a request parameter), the
 * persistent store, a screen's page layout and its rows, the focus and scroll controller, the
 * title panel, the message box, or a map source.
 */
public class StringTokens {

	// ---------------------------------------------------------------- tokenizer
	// >>> tokenizer
	private String source;
	private String delimiters;
	private int cursor;
	private boolean delimiterFollows;

	/**
	 * Splits the text at each of the delimiter characters; two delimiters side by side give an
	 * empty token between them, and an empty text gives no token.
	 */
	public StringTokens(String text, String delimiters) {
		this.source = text == null ? "" : text;
		this.delimiters = delimiters;
		this.cursor = source.length() == 0 ? 1 : 0;
	}

	public final boolean hasMoreElements() {
		return cursor <= source.length();
	}

	public final String nextToken() {
		int end = cursor;
		while (end < source.length() && delimiters.indexOf(source.charAt(end)) < 0) {
			end++;
		}
		String token = source.substring(cursor, end);
		delimiterFollows = end < source.length();
		cursor = end + 1;
		return token;
	}

	/**
	 * True when the token last returned was followed by a delimiter.
	 */
	public final boolean hasDelimiter() {
		return delimiterFollows;
	}
	// <<< tokenizer

	// ---------------------------------------------------------------- name and value
	// >>> attribute
	public int keyCode;
	public String name;
	public Object value;
	public String text;
	public Object owner;

	public StringTokens(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	// <<< attribute

	// ---------------------------------------------------------------- persistent store
	// >>> store
	/**
	 * A persistent store is two objects: what callers use (entries: every key, with its bytes
	 * while they wait to be written, otherwise Boolean.TRUE) and its record store (records, and
	 * recordIds from key to record). Writes are queued as RequestQueue operations that one writer
	 * thread applies in order. A record holds the key (UTF) and then the bytes. Without a record
	 * store (none can be opened) the store keeps its entries in memory only.
	 */
	private static StringTokens cacheStore;
	private static Vector operations = new Vector();
	private static Thread writer;

	private java.util.Hashtable entries;
	private StringTokens backing;
	private StringTokens front;
	private javax.microedition.rms.RecordStore records;
	private String storeName;
	private java.util.Hashtable recordIds;

	/**
	 * The persistent cache: script includes, images and sounds by their request name.
	 */
	public static synchronized StringTokens getInstance() {
		if (cacheStore == null) {
			cacheStore = openStore("cache");
		}
		return cacheStore;
	}

	/**
	 * A persistent store over the record store of that name, with the keys it already holds.
	 */
	public static StringTokens openStore(String name) {
		StringTokens back = new StringTokens(name, new java.util.Hashtable(), (javax.microedition.rms.RecordStore) null);
		StringTokens store = new StringTokens(back, new java.util.Hashtable());
		back.front = store;
		try {
			back.records = javax.microedition.rms.RecordStore.openRecordStore(name, true);
			javax.microedition.rms.RecordEnumeration all = back.records.enumerateRecords(null, null, false);
			while (all.hasNextElement()) {
				int id = all.nextRecordId();
				String key = new java.io.DataInputStream(new java.io.ByteArrayInputStream(back.records.getRecord(id))).readUTF();
				back.recordIds.put(key, new Integer(id));
				store.entries.put(key, Boolean.TRUE);
			}
			all.destroy();
		} catch (Exception e) {
			back.records = null;
		}
		return store;
	}

	private StringTokens(String storeName, java.util.Hashtable recordIds, javax.microedition.rms.RecordStore records) {
		this.storeName = storeName;
		this.recordIds = recordIds;
		this.records = records;
	}

	private StringTokens(StringTokens backing, java.util.Hashtable entries) {
		this.backing = backing;
		this.entries = entries;
	}

	public final synchronized boolean contains(String key) {
		return key != null && entries.containsKey(key);
	}

	/**
	 * The bytes saved under the key, or null.
	 */
	public final byte[] load(String key) {
		Object value;
		synchronized (this) {
			value = key == null ? null : entries.get(key);
		}
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		return value == null ? null : backing.read(key);
	}

	public final synchronized void store(String key, byte[] data) {
		if (key != null && data != null) {
			entries.put(key, data);
			enqueue(new RequestQueue(this, key, data, backing, (short) 0));
		}
	}

	public final synchronized void remove(String key) {
		if (key != null && entries.remove(key) != null) {
			enqueue(new RequestQueue(this, key, null, backing, (short) 1));
		}
	}

	/**
	 * Empties the store; on its record store side (a queued clear) it deletes the record store.
	 */
	public final void clear() {
		if (backing != null) {
			synchronized (this) {
				entries.clear();
				enqueue(new RequestQueue(this, null, null, backing, (short) 2));
			}
			return;
		}
		synchronized (this) {
			recordIds.clear();
			try {
				if (records != null) {
					records.closeRecordStore();
					javax.microedition.rms.RecordStore.deleteRecordStore(storeName);
					records = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
				}
			} catch (Exception e) {
				records = null;
			}
		}
	}

	/**
	 * True while queued writes of any store are not yet done.
	 */
	public final boolean hasPending() {
		return !operations.isEmpty();
	}

	private synchronized byte[] read(String key) {
		try {
			Integer id = (Integer) recordIds.get(key);
			byte[] record = records.getRecord(id.intValue());
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(record));
			in.readUTF();
			byte[] data = new byte[record.length - 2 - (record[0] & 0xff) * 256 - (record[1] & 0xff)];
			in.readFully(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes a queued save to the record store.
	 */
	public static void saveEntry(StringTokens back, String key, byte[] data) {
		synchronized (back) {
			try {
				if (back.records != null) {
					java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
					java.io.DataOutputStream record = new java.io.DataOutputStream(out);
					record.writeUTF(key);
					record.write(data);
					byte[] bytes = out.toByteArray();
					Integer id = (Integer) back.recordIds.get(key);
					if (id != null) {
						back.records.setRecord(id.intValue(), bytes, 0, bytes.length);
					} else {
						back.recordIds.put(key, new Integer(back.records.addRecord(bytes, 0, bytes.length)));
					}
				}
			} catch (Exception e) {
				return;
			}
		}
		if (back.records != null) {
			synchronized (back.front) {
				if (back.front.entries.get(key) == data) {
					back.front.entries.put(key, Boolean.TRUE);
				}
			}
		}
	}

	/**
	 * Applies a queued delete to the record store.
	 */
	public static void deleteEntry(StringTokens back, String key) {
		synchronized (back) {
			try {
				Integer id = (Integer) back.recordIds.remove(key);
				if (id != null && back.records != null) {
					back.records.deleteRecord(id.intValue());
				}
			} catch (Exception e) {
			}
		}
	}

	private static void enqueue(RequestQueue operation) {
		synchronized (operations) {
			operations.addElement(operation);
			if (writer == null) {
				writer = new Thread() {
					public void run() {
						writeQueued();
					}
				};
				writer.start();
			}
		}
	}

	/**
	 * The writer: applies the operations in order and ends when none is left.
	 */
	private static void writeQueued() {
		while (true) {
			RequestQueue operation;
			synchronized (operations) {
				if (operations.isEmpty()) {
					writer = null;
					return;
				}
				operation = (RequestQueue) operations.firstElement();
			}
			try {
				operation.execute();
			} catch (Exception e) {
			}
			synchronized (operations) {
				operations.removeElementAt(0);
			}
		}
	}
	// <<< store

	// ---------------------------------------------------------------- layout, rows, focus
	// >>> layout
	public EditableItem screen;

	// The page layout: its rows, and the height they take.
	public Vector rows;
	public int contentHeight;

	/**
	 * A screen's page layout made of rows.
	 */
	public StringTokens(Vector rows) {
		this.rows = rows;
		for (int i = 0; i < rows.size(); i++) {
			((StringTokens) rows.elementAt(i)).owner = this;
		}
	}

	/**
	 * Lays out every row at the screen's layout width, one under the other.
	 */
	public final void relayout(boolean editable) {
		EditableItem display = (EditableItem) owner;
		int y = 0;
		for (int i = 0; i < rows.size(); i++) {
			StringTokens row = (StringTokens) rows.elementAt(i);
			row.layoutRow(display.getVisibleWidth(), y);
			y += row.height;
		}
		contentHeight = y;
	}

	/**
	 * Places the rows again one under the other, after a row changed its height.
	 */
	private void placeRows() {
		int y = 0;
		for (int i = 0; i < rows.size(); i++) {
			StringTokens row = (StringTokens) rows.elementAt(i);
			row.moveTo(y);
			y += row.height;
		}
		contentHeight = y;
	}

	// A row: items side by side, as tall as its tallest item.
	private Vector items;
	private int height;
	private int spacing;
	private boolean layingOut;

	/**
	 * A row holding the items, each of which gets this row as its parent.
	 */
	public StringTokens(SliderBase[] items) {
		this.items = new Vector();
		for (int i = 0; i < items.length; i++) {
			this.items.addElement(items[i]);
			items[i].setParent(this);
		}
	}

	public final int size() {
		return items.size();
	}

	public final SliderBase getItem(int index) {
		return (SliderBase) items.elementAt(index);
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Outside a layout pass, the rows below move with the new height.
	 */
	public final void setHeight(int height) {
		this.height = height;
		if (!layingOut) {
			refreshLayout();
		}
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * Places the rows of the page again after this row's height changed.
	 */
	public final void refreshLayout() {
		if (owner instanceof StringTokens) {
			((StringTokens) owner).placeRows();
		}
	}

	/**
	 * Each item gets its preferred width, the last one also what is left of the row, and the row
	 * is as tall as its tallest item. Items wider together than the row share it in proportion.
	 */
	private void layoutRow(int width, int y) {
		int[] widths = new int[items.size()];
		int total = 0;
		for (int i = 0; i < widths.length; i++) {
			widths[i] = getItem(i).computePreferredWidth();
			if (widths[i] < 1) {
				widths[i] = 1;
			}
			total += widths[i];
		}
		int x = 0;
		int tallest = 0;
		spacing = 0;
		layingOut = true;
		for (int i = 0; i < widths.length; i++) {
			SliderBase item = getItem(i);
			int slot = total > width ? widths[i] * width / total : widths[i];
			if (i == widths.length - 1) {
				slot = width - x;
			}
			item.itemLeft = x;
			item.setSlotWidth(slot);
			height = 0;
			item.doLayout();
			if (height < item.getItemHeight()) {
				height = item.getItemHeight();
			}
			if (height > tallest) {
				tallest = height;
			}
			x += slot;
		}
		height = tallest > spacing ? tallest : spacing;
		layingOut = false;
		moveTo(y);
	}

	private void moveTo(int y) {
		for (int i = 0; i < items.size(); i++) {
			getItem(i).itemTop = y;
		}
	}

	// The focus and scroll controller of a screen.
	public SliderBase selected;
	public int offset;
	public boolean scrollable;

	public StringTokens(EditableItem screen) {
		this.screen = screen;
	}

	public final void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		if (!scrollable) {
			offset = 0;
		}
	}

	/**
	 * Keeps the offset inside the new content before scrolling starts.
	 */
	public final void prepareScrolling() {
		int min = screen.getVisibleHeight() - screen.getLayoutHeight();
		if (offset < min) {
			offset = min;
		}
	}

	public final boolean canScrollForward() {
		return scrollable && offset > screen.getVisibleHeight() - screen.getLayoutHeight();
	}

	public final boolean canScrollBackward() {
		return scrollable && offset < 0;
	}

	public final void scrollForward(int pixels) {
		if (scrollable) {
			offset -= pixels;
			prepareScrolling();
			screen.refreshDisplay();
		}
	}

	public final void scrollBackward(int pixels) {
		if (scrollable) {
			offset += pixels;
			if (offset > 0) {
				offset = 0;
			}
			screen.refreshDisplay();
		}
	}

	/**
	 * Moves the focus to the item; the item focused before is kept in owner.
	 */
	public final void select(SliderBase item) {
		if (item != selected) {
			owner = selected;
			if (selected != null) {
				selected.deactivate();
			}
			selected = item;
			if (item != null) {
				item.activate();
			}
		}
	}

	/**
	 * Every item of the page in reading order.
	 */
	private Vector allItems() {
		Vector all = new Vector();
		Vector pageRows = screen.getPageLayout().rows;
		for (int i = 0; i < pageRows.size(); i++) {
			StringTokens row = (StringTokens) pageRows.elementAt(i);
			for (int j = 0; j < row.size(); j++) {
				all.addElement(row.getItem(j));
			}
		}
		return all;
	}

	/**
	 * The focusable item after (step 1) or before (step -1) the given one, or null.
	 */
	private SliderBase focusable(SliderBase from, int step) {
		Vector all = allItems();
		int i = from == null ? (step > 0 ? -1 : all.size()) : all.indexOf(from);
		for (i += step; i >= 0 && i < all.size(); i += step) {
			SliderBase item = (SliderBase) all.elementAt(i);
			if (item.takesFocus) {
				return item;
			}
		}
		return null;
	}

	public final SliderBase findItemAfter() {
		return focusable(selected, 1);
	}

	public final SliderBase findItemBefore() {
		return focusable(selected, -1);
	}

	/**
	 * The focusable item beside the focused one in its row, or null.
	 */
	public final SliderBase findItemRight() {
		SliderBase item = focusable(selected, 1);
		return item != null && selected != null && item.parent == selected.parent ? item : null;
	}

	public final SliderBase findItemLeft() {
		SliderBase item = focusable(selected, -1);
		return item != null && selected != null && item.parent == selected.parent ? item : null;
	}

	public final boolean isFirstItem(SliderBase item) {
		return focusable(null, 1) == item;
	}

	public final boolean isLastItem(SliderBase item) {
		return focusable(null, -1) == item;
	}

	/**
	 * Called with every key press before the focused item sees it. Without a focused item the
	 * first focusable item in view takes the focus, and the key goes no further; otherwise the
	 * focused item gets the key.
	 */
	public final boolean moveFocus(int keyCode) {
		this.keyCode = keyCode;
		if (selected != null) {
			return true;
		}
		SliderBase first = focusable(null, 1);
		while (first != null && !first.overlapsView(screen.getVisibleHeight(), offset)) {
			first = focusable(first, 1);
		}
		if (first != null) {
			select(first);
			screen.refreshDisplay();
			return false;
		}
		return true;
	}

	/**
	 * What an item leaves of a key: the up and down keys move the focus to the item above or
	 * below when it is in view, and scroll the page by 10 pixels otherwise; left and right move
	 * the focus inside a row.
	 */
	public final void sendKey(int keyCode) {
		this.keyCode = keyCode;
		int action = AppContext.getContext().getKeyMapper().getGameAction(keyCode);
		int view = screen.getVisibleHeight();
		SliderBase target = null;
		if (action == 4 || action == 2) {
			target = action == 4 ? findItemAfter() : findItemRight();
			if (target != null && target.itemTop + offset < view) {
				select(target);
				int bottom = target.itemTop + target.parent.getHeight() + offset;
				if (bottom > view) {
					scrollForward(bottom - view < view ? bottom - view : target.itemTop + offset);
				}
			} else if (action == 4) {
				scrollForward(10);
			}
		} else if (action == 3 || action == 1) {
			target = action == 3 ? findItemBefore() : findItemLeft();
			if (target != null && target.itemTop + target.parent.getHeight() + offset > 0) {
				select(target);
				if (target.itemTop + offset < 0) {
					scrollBackward(0 - (target.itemTop + offset));
				}
			} else if (action == 3) {
				scrollBackward(10);
			}
		}
		screen.refreshDisplay();
	}
	// The title panel at the top of a screen: one text item.
	private TextWrapper title;

	public StringTokens(TextWrapper title) {
		this.title = title;
		title.setParent(this);
	}

	public final void layout(int width) {
		title.setSlotWidth(width);
		title.previous();
		title.doLayout();
	}

	public final int getHeaderHeight() {
		return height;
	}

	public final void draw(Painter g) {
		int[] metrics = title.getStyleColors(false);
		title.paint(g, 0, 0, 0, 0, metrics[0], metrics[1], metrics[2], title.getStyleImage(false));
	}

	// The message box: a text in a framed box over the screen, until a key is pressed.
	private int width;

	public StringTokens(String text) {
		this(new TextWrapper(text, false));
		title.styleName = "messageStyle";
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void paint(Painter g, int screenWidth, int screenHeight) {
		title.setSlotWidth(width - 20);
		title.previous();
		title.doLayout();
		int top = (screenHeight - height) / 2;
		int[] metrics = title.getStyleColors(false);
		g.setColor(metrics[1]);
		g.drawRect(9, top - 1, width - 19, height + 1);
		title.paint(g, 10, top, 10, top, metrics[0], metrics[1], metrics[2], title.getStyleImage(false));
	}

	// The idle panel: after interval milliseconds without a key it shows its texts over the
	// screen, one more at each interval, until a key is pressed.
	public int interval;
	private Vector texts;
	private int shown = -1;

	public StringTokens(int interval, Vector texts) {
		this.interval = interval;
		this.texts = texts;
	}

	public final void setScreen(DisplayScreen screen) {
		this.screen = screen;
	}

	public final void setPopupLayer(AppContext menu) {
		owner = menu;
	}

	public final boolean isActive() {
		return shown >= 0;
	}

	public final void advance() {
		shown = (shown + 1) % texts.size();
		title = new TextWrapper((String) texts.elementAt(shown), false);
		title.styleName = "idleStyle";
		title.setParent(this);
	}

	public final void paintOverlay(Painter g, int screenWidth, int screenHeight) {
		int[] metrics = title.getStyleColors(false);
		g.setColor(metrics[0]);
		g.fillRect(0, 0, screenWidth, screenHeight);
		width = screenWidth;
		paint(g, screenWidth, screenHeight);
	}

	public final void keyPressed(int keyCode) {
		shown = -1;
		screen.refreshDisplay();
	}

	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}

	// The source of a map item: its image source and format, and how far it was panned.
	private int panX;
	private int panY;

	public StringTokens(String source, String format, int zoom) {
		this.source = source;
		this.delimiters = format;
		this.keyCode = zoom;
	}

	public final String getSource() {
		return source;
	}

	public final String getFormat() {
		return delimiters;
	}

	/**
	 * Pans by the distance in the direction: 1 up, 2 down, 3 right, 4 left.
	 */
	public final void scrollBy(int direction, int distance) {
		if (direction == 1 || direction == 2) {
			panY += direction == 1 ? -distance : distance;
		} else {
			panX += direction == 4 ? -distance : distance;
		}
	}
	// <<< layout
}
