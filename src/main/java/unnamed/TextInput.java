/*
 * One class plays several roles: a singleton holding the key and character maps, a multi-tap
 * editor over a StringBuffer with a caret, a one-shot commit timer, and a form field descriptor.
 * handleKey sorts keys by game action: 1 moves the caret left, 2 right, 8 deletes, keys in the key
 * map's code range cycle characters, and 9 inserts a space. A character press inserts the next
 * char from that key's table row and starts a 1000 ms timer. Repeating the same key before the
 * timer fires replaces that char. Another key, or the timer firing, commits it by moving the caret
 * right.
 */
package unnamed;

import java.util.Vector;

// Multi-tap text input with a caret and a commit timer
public class TextInput implements Runnable, Action{

    public static final String[] inputTypes = {
        "button","check","hidden","radio","text","choice","textarea"};
    public static final String[] inputModes = {"numeric","alpha","any"};

      private static TextInput instance;
      private Thread thread;
      private StringBuffer buffer;
      public int maxLength;
      public Vector options;
      public TextInputItem display;
      /**
       * keyMap supplies game actions and the code range, and charMap supplies the character table.
       * charMap is set only by the private singleton constructor and the three-argument
       * constructor.
       */
      private AppContext keyMap;
      private AppContext charMap;
      /**
       * Position in the current key's row of the char last inserted, or -1 when none. The
       * pre-increment in cycleCharForKey turns -1 into the first char.
       */
      private int charIndex;
      private Action listener;
      /**
       * While this timer's thread is alive, the char just inserted at caretPos is still
       * uncommitted.
       */
      private TextInput commitTimer;
      
      //*********************************************************************
      private boolean hasCommitTimer()
	{
		// This tests whether the thread is alive, not the running flag. A timer that was stopped
		// but is still sleeping counts as pending, which deleteChar and handleTextKey depend on.
		if (commitTimer != null && commitTimer.isRunning())
			return true;
		else
			return false;
	}

      //*******************************************************************
      public boolean isRunning()
	{
        return thread != null && thread.isAlive();
	}

      //*******************************************************************
      // Text of the editor
      public final String getText()
	{
		return buffer.toString();
	}

      //*******************************************************************
      public char[][] getCharTable()
	{
		return charMap.getTable();
	}
	
      //*******************************************************************
      public static TextInput getInstance()
	{
        if (null == instance) {
            instance = new TextInput();
        }
        return instance;
	}

      //*******************************************************************
      public short lookupNameCode(String name) {
        return charMap.lookupNameCode(name);
	}

      //*******************************************************************
      public short lookupKeyCode(String name) {
        return keyMap.lookupKey(name);
	}

      //*******************************************************************
      public static final short[] keyCodes = {
        4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 32, 33, 28, 29, 30, 83
    };

      //*******************************************************************
      public void stopRunning() {
        // Only the flag is cleared. The sleeping thread still wakes, but run then skips perform.
        running = false;
        Thread.yield();
	}

    public volatile boolean running;
    public String name;
    /**
     * For a timer this is the delay in ms. For an editor it is the key code of the pending char,
     * or -1 when none.
     */
    public int delayOrKey;
    /**
     * Used as a one-shot timer: sleeps delayOrKey ms, then notifies the listener once.
     */
    public void run() {
        try {
            Thread.sleep(delayOrKey);
        }
        catch (Exception e) {}
        // The lock is the listening editor, and handleKey is synchronized on that same object. So
        // a commit from the timer cannot interleave with key handling.
        synchronized (listener) {
            if (running) {
                listener.perform();
            }
        }
    }
    public void perform() {
        handleRightKey(keyMap.getKeyCode(2));
        charIndex = -1;
    }

    //*******************************************************************
    public final void setCaretPos(int pos) {
        // Positions from 0 to the text length inclusive are accepted; anything else is ignored.
        if (pos >= 0 && pos <= buffer.length()) {
            caretPos = pos;
            display.setCursorMode(0);
        }
    }

    //*******************************************************************
    // Moves the caret right when the key maps to action 2
    public final boolean handleRightKey(int keyCode) {
        // Returns true for action 2 even when the caret is already at the end, so handleKey treats
        // the key as consumed.
        if (keyMap.getGameAction(keyCode) == 2) {
            if (caretPos < buffer.length()) {
                caretPos++;
                display.setCursorMode(0);
                delayOrKey = -1;
                charIndex = -1;
                if (commitTimer != null) { commitTimer.stopRunning(); }
                commitTimer = null;
            }
            return true;
        }
        return false;
    }

    //*******************************************************************
    public final void cycleCharForKey(int keyCode) {

        char keyPressed = ' ';
        // The table row is the key code minus the key map's minimum. With a minimum of 10, key 12
        // selects row 2.
        int code = keyCode - keyMap.getMinCode();
        char[][] table = getCharTable();
        if (code >= 0 && code < table.length) {
            keyPressed = table[code][++charIndex];
            // After the last char of a row, charIndex goes back to -1. With a three-char row,
            // presses yield indexes 0, 1, 2 and then 0 again.
            if (charIndex + 1 >= table[code].length) { charIndex = -1; }
        }

        char[][] map = getCharTable();
        // A '\0' entry inserts nothing and starts no timer.
        if (keyPressed != '\0') {
            buffer.insert(caretPos, keyPressed);
            // A row with only one char is committed at once, without a timer.
            if (map[code].length <= 1) {
                handleRightKey(keyMap.getKeyCode(2));
                return;
            }
            display.setCursorMode(1);
            // Starts a 1000 ms timer with this editor as listener; delayOrKey keeps the key code
            // so a repeat press can be detected.
            commitTimer = new TextInput(this, 1000);
            commitTimer.startThread();
            delayOrKey = keyCode;
        }
    }
      
      //*******************************************************************
      private void deleteChar()
	{
		// With a char pending, the caret still sits on it, so the char at caretPos is removed.
		// Otherwise this acts as backspace on the char before the caret.
		if (hasCommitTimer())
		{			
			commitTimer.stopRunning();
			commitTimer = null;
			if ((caretPos >= 0) && (caretPos < buffer.length()))
			{				
				buffer.deleteCharAt(caretPos);
			}
		}
		else if (caretPos > 0)
		{
			buffer.deleteCharAt(caretPos - 1);
			caretPos--;
		}
		display.setCursorMode(0);
	}

      //*******************************************************************
      public void startThread()
	{
		// running is set after start. The timer reads it only after its sleep.
		thread 			= new Thread(this);
		thread.start();
		running			= true;
	}

    //*******************************************************************
    public final synchronized void handleKey(int keyCode) {

        boolean pass = false;
        // Cancelling keeps the pending char in the text. The caret then moves left from the char's
        // own position.
        if (keyMap.getGameAction(keyCode) == 1) {
            if (hasCommitTimer()) {
                commitTimer.stopRunning();
                commitTimer = null;
                charIndex = -1;
            }
            if (caretPos > 0) {
                caretPos--;
                display.setCursorMode(0);
            }
            pass = true;
        }

        // Checks run in order — left, right, delete, character key, space — and the first match
        // ends handling.
        if (!pass && !handleRightKey(keyCode)) {
            if (keyMap.getGameAction(keyCode) == 8) {
                pass = true;
                deleteChar();
                charIndex = -1;
            }
            if (!pass && !handleTextKey(keyCode)) {
                if (keyMap.getGameAction(keyCode) == 9) {
                    // A pending char is committed first. The space is then inserted at the caret
                    // and stepped over, but only while below maxLength.
                    if (hasCommitTimer()) {
                        handleRightKey(keyMap.getKeyCode(2));
                    }
                    if (buffer.length() < maxLength) {
                        buffer.insert(caretPos, ' ');
                        handleRightKey(keyMap.getKeyCode(2));
                    }
                }
            }
        }
    }

    //*******************************************************************
    // Handles keys between the key map's minimum and maximum codes
    public boolean handleTextKey(int keyCode) {

        // Keys outside the code range return false so handleKey can try action 9.
        if (keyCode < keyMap.getMinCode() || keyCode > keyMap.getMaxCode()) {
            return false;
        }
        else if (buffer.length() < maxLength) {

            // With room left, a different key commits the pending char, while the same key removes
            // it so the next char in the row replaces it.
            if (hasCommitTimer()) {
                commitTimer.stopRunning();
                if (keyCode != delayOrKey) {
                    handleRightKey(keyMap.getKeyCode(2));
                    charIndex = -1;
                }
                else {
                    deleteChar();
                }
            }
        }
        else  {

            // Maximum used up
            if (!hasCommitTimer()) {
                return true;
            }
            // At full length, only a repeat of the pending key goes on: deleting its char frees
            // the slot for the next one. A different key only commits the pending char.
            commitTimer.stopRunning();
            if (keyCode != delayOrKey) {
                handleRightKey(keyMap.getKeyCode(2));
                charIndex = -1;
                return true;
            }
            deleteChar();
        }
        // Display the selected char
        cycleCharForKey(keyCode);
        return true;
    }

    //*******************************************************************
    public final void setText(String value)
	{
		// The caret moves to the end of the new text. A running commit timer is not touched.
		buffer 					= new StringBuffer(value);
		caretPos 				= buffer.length();
	}

    // Text input with its own character map
    public TextInput(String value, int maxLength, boolean link) {
        this(value, maxLength);
        charMap = null;
        charMap = AppContext.getContext().getKeyMapper();
    }

    // One-shot timer that notifies the listener after a delay
    public TextInput(Action listener, int delay) {
        // This value is overwritten by the delay parameter two lines below.
        this.delayOrKey = 1000;
        this.listener = listener;
        delayOrKey = delay;
    }

    public TextInput(String value, int maxLength) {
        this.delayOrKey = -1;
        this.charIndex = -1;
        // A null value gives an empty buffer with the caret at 0.
        this.buffer = (value == null) ? new StringBuffer() : new StringBuffer(value);
        this.maxLength = maxLength;
        caretPos = buffer.length();
        keyMap = AppContext.getContext().getKeyMapper();
    }

    private TextInput() {
        this.keyMap = new AppContext(this);
        this.charMap = new AppContext(this, false);
    }

    public TextInput(String name, Vector options, String hint, boolean multiLine, boolean passwordMode, boolean required, boolean running, int delayOrKey) {
        // The parameter passed in overwrites running.
        this.running = true;
        this.name = name;
        this.options = options;
        this.hint = hint;
        this.multiLine = multiLine;
        this.passwordMode = passwordMode;
        this.required = required;
        this.running = running;
        this.delayOrKey = delayOrKey;
    }

    public int caretPos;
    public String hint;
    public boolean required;
    public boolean multiLine;
    public boolean passwordMode;
}
