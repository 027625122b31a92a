package unnamed;

import java.util.Vector;

/**
 * Serves two roles: a multi-tap editing buffer driven by key actions, and, via the (TimerListener,
 * int) constructor, a one-shot timer that sleeps cursor milliseconds and then notifies its
 * listener.
 */
public class TextEditor
    implements Runnable, TimerListener
{

    /**
     * Input types
     */
    public static final String inputTypes[] = {
        "button", "check", "hidden", "radio", "text", "choice", "textarea"
    };

    /**
     * Input modes
     */
    public static final String inputModes[] = {
        "numeric", "alpha", "any"
    };

    /**
     * Key codes
     */
    public static final short keyCodes[];

    /**
     * Instance
     */
    private static TextEditor instance;

    /**
     * Cursor (also the timer delay for timer instances)
     */
    public int cursor;

    /**
     * Running
     */
    public volatile boolean running;

    /**
     * Text
     */
    public String text;

    /**
     * Label
     */
    public String label;

    /**
     * Enabled
     */
    public boolean enabled;

    /**
     * Required
     */
    public boolean required;

    /**
     * Sticky
     */
    public boolean sticky;

    /**
     * Items
     */
    public Vector items;

    /**
     * Max length
     */
    public int maxLength;

    /**
     * Buffer
     */
    private StringBuffer buffer;

    /**
     * Display
     */
    private Engine display;

    /**
     * Worker thread
     */
    private Thread worker;

    /**
     * View component
     */
    public TextComponent view;

    /**
     * Timer listener
     */
    private TimerListener listener;

    /**
     * Pending timer
     */
    private TextEditor pendingTimer;

    /**
     * Last key
     */
    private int lastKey;

    /**
     * Key engine
     */
    private Engine keyboard;

    /**
     * Current char index
     */
    private int charIndex;

    /**
     * Gets char table
     * @return char[][]
     */
    public char[][] getCharTable()
    {
        return keyboard.getCharTable();
    }

    /**
     * Lookup alternate key
     * @param s String
     * @return short
     */
    public short lookupAltKey(String s)
    {
        return keyboard.lookupAltCode(s);
    }

    /**
     * Lookup key
     * @param s String
     * @return short
     */
    public short lookupKey(String s)
    {
        return display.lookupCode(s);
    }

    /**
     * Stops TextEditor timer
     */
    public void stopTimer()
    {
        // Clears the flag so a sleeping run() skips its callback on waking; the thread itself is
        // not interrupted.
        running = false;
        Thread.yield();
    }

    /**
     * Begins TextEditor thread
     */
    public void run()
    {
        try
        {
            // For timer instances cursor is the delay in milliseconds; an interrupted sleep falls
            // through to the running check.
            Thread.sleep(cursor);
        }
        catch(Exception _ex) { }
        synchronized(listener)
        {
            if(running)
                listener.onTimerExpired();
        }
    }

    /**
     * Gets TextEditor instance
     * If instance is null then creates a new instance
     * @return Text Editor
     */
    public static TextEditor getInstance()
    {
        if(instance == null)
            instance = new TextEditor();
        return instance;
    }

    /**
     * True while the last commit timer's thread has not finished; stopTimer alone does not make
     * this false, so a commit, a move or a delete also drops the timer.
     */
    private boolean hasPendingTimer()
    {
        if(pendingTimer != null && pendingTimer.isTimerAlive())
            return true;
        else
            return false;
    }

    /**
     * Determines whether the thread is running
     * @return boolean
     */
    public boolean isTimerAlive()
    {
        if(worker != null && worker.isAlive())
            return true;
        else
            return false;
    }

    /**
     * Starts the timer
     */
    public void startTimer()
    {
        worker = new Thread(this);
        worker.start();
        running = true;
    }

    private TextEditor()
    {
        display = new Engine(this, false);
        keyboard = new Engine(this);
    }

    /**
     * Constructor ex: TextEditor(String, int, boolean)
     * Uses the current key engine as keyboard
     * @param s text
     * @param i max length
     * @param flag boolean
     */
    public TextEditor(String s, int i, boolean flag)
    {
        // The two-argument constructor leaves keyboard unset; this variant uses the current key
        // engine for the char table.
        this(s, i);
        keyboard = null;
        keyboard = Engine.getCurrent().getKeyEngine();
    }

    /**
     * Constructor ex: TextEditor(TimerListener, int)
     * @param timerlistener TimerListener
     * @param i timer delay
     */
    public TextEditor(TimerListener timerlistener, int i)
    {
        // The 1000 default is overwritten right away by the given delay.
        cursor = 1000;
        listener = timerlistener;
        cursor = i;
    }

    /**
     * Constructor ex: TextEditor(String, Vector, String, boolean, boolean, boolean, boolean, int)
     * @param text String
     * @param items Vector
     * @param label String
     * @param sticky boolean
     * @param required boolean
     * @param running boolean
     * @param enabled boolean
     * @param cursor int
     */
    public TextEditor(String text, Vector items, String label, boolean sticky, boolean required, boolean running, boolean enabled, int cursor)
    {
        this.enabled = true;
        this.text = text;
        this.items = items;
        this.label = label;
        this.sticky = sticky;
        this.required = required;
        this.running = running;
        this.enabled = enabled;
        this.cursor = cursor;
    }

    /**
     * Sets text 
     * new StringBuffer(text)
     * @param s String
     */
    public final void setText(String s)
    {
        // Places the cursor after the last character.
        buffer = new StringBuffer(s);
        cursor = buffer.length();
    }

    /**
     * Constructor ex: TextEditor(String, int)
     * Initializes lastKey and charIndex
     * @param s text
     * @param i max length
     */
    public TextEditor(String s, int i)
    {
        // -1 means no pending multi-tap key and no character chosen in a row yet.
        lastKey = -1;
        charIndex = -1;

        StringBuffer sb;
        // A null text starts an empty buffer with the cursor at 0.
        if (s == null) {
            sb = new StringBuffer();
        } else {
            sb = new StringBuffer(s);
        }

        buffer = sb;
        maxLength = i;
        cursor = buffer.length();
        display = Engine.getCurrent().getKeyEngine();
    }

    /**
     * Called when the timer expires; moves cursor right one space
     */
    public final void onTimerExpired()
    {
        // Commits the pending character by moving past it; the next press of any key starts from
        // the first character of its row.
        moveRight(display.keyForAction(2));
        charIndex = -1;
    }

    /**
     * Gets text
     * @return String
     */
    public final String getText()
    {
        return buffer.toString();
    }

    /**
     * Sets cursor position using i
     * @param i
     */
    public final void setCursor(int i)
    {
        // Valid positions are 0 to the buffer length inclusive; others are ignored without error.
        if(i >= 0 && i <= buffer.length())
        {
            cursor = i;
            view.update(0);
        }
    }

    /**
     * Moves the cursor right
     * @param i key to move
     * @return boolean if key action is 2. resets last key
     */
    public final boolean moveRight(int i)
    {
        // Consumes the key even when the cursor is already at the end, so callers stop trying
        // other actions.
        if(display.getKeyAction(i) == 2)
        {
            if(cursor < buffer.length())
            {
                cursor++;
                view.update(0);
                lastKey = -1;
                charIndex = -1;
                if(pendingTimer != null)
                    pendingTimer.stopTimer();
                pendingTimer = null;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Deletes a char
     * If a timer is pending deletes the char at the cursor
     * Else deletes the char before the cursor and moves the cursor back
     */
    private void deleteChar()
    {
        // While a character is pending the cursor sits on it, so the character at the cursor is
        // removed instead of the one before.
        if(hasPendingTimer())
        {
            pendingTimer.stopTimer();
            pendingTimer = null;
            if(cursor >= 0 && cursor < buffer.length())
                buffer.deleteCharAt(cursor);
        } else
        if(cursor > 0)
        {
            buffer.deleteCharAt(cursor - 1);
            cursor--;
        }
        view.update(0);
    }

    /**
     * Inserts char
     * @param key
     */
    public final void insertChar(int key)
    {
        // Row index in the char table, relative to the first text key.
        int i = key - display.getFirstKey();
        char c = ' ';
        char achar[][] = getCharTable();
        if(i >= 0 && i < achar.length)
        {
            // Each repeat of a key advances through its row and wraps: for a row of 3, presses
            // pick 0, 1, 2, 0.
            c = achar[i][++charIndex];
            if(charIndex + 1 >= achar[i].length)
                charIndex = -1;
        }
        achar = getCharTable();
        if(c != 0)
        {
            buffer.insert(cursor, c);
            // Keys with several characters leave the cursor on the new one and start a 1000 ms
            // timer that commits it; single-character keys commit at once.
            if(achar[i].length > 1)
            {
                view.update(1);
                pendingTimer = new TextEditor(this, 1000);
                pendingTimer.startTimer();
                // Remembered so a repeat press of the same key can replace the pending character.
                lastKey = key;
            } else
            {
                moveRight(display.keyForAction(2));
            }
        }
    }

    /**
     * Processes key action
     * @param key
     */
    public final synchronized void handleKey(int key)
    {
        boolean flag = false;
        // Actions are tried in order: left (1), right, delete (8), text keys, then action 9
        // inserting a space.
        if(display.getKeyAction(key) == 1)
        {
            if(hasPendingTimer())
            {
                pendingTimer.stopTimer();
                pendingTimer = null;
                charIndex = -1;
            }
            if(cursor > 0)
            {
                cursor--;
                view.update(0);
            }
            flag = true;
        }
        if(!flag && !moveRight(key))
        {
            boolean flag1 = false;
            if(display.getKeyAction(key) == 8)
            {
                deleteChar();
                charIndex = -1;
                flag1 = true;
            }
            if(!flag1 && !handleTextKey(key) && display.getKeyAction(key) == 9)
            {
                // A pending character is committed before the space is added.
                if(hasPendingTimer())
                    moveRight(display.keyForAction(2));
                // The space counts against maxLength; at the limit the key does nothing more.
                if(buffer.length() < maxLength)
                {
                    buffer.insert(cursor, ' ');
                    moveRight(display.keyForAction(2));
                }
            }
        }
    }

    /**
     * Handles text key
     * A pending char is committed when another key is pressed,
     * or replaced when the same key is pressed again
     * Finally inserts the char for the key
     * @param i key
     * @return boolean
     */
    public boolean handleTextKey(int i)
    {
        if(i >= display.getFirstKey() && i <= display.getLastKey())
        {
            // At maxLength with nothing pending the key is consumed silently; a different key only
            // commits the pending character.
            if(buffer.length() >= maxLength)
            {
                if(!hasPendingTimer())
                    return true;
                pendingTimer.stopTimer();
                if(i != lastKey)
                {
                    moveRight(display.keyForAction(2));
                    charIndex = -1;
                    return true;
                }
                // Deleting the pending character frees room for its replacement inserted below.
                deleteChar();
            } else
            if(hasPendingTimer())
            {
                pendingTimer.stopTimer();
                if(i != lastKey) {
                    moveRight(display.keyForAction(2));
                    charIndex = -1;
                } else
                    deleteChar();
            }
            insertChar(i);
            return true;
        }
        return false;
    }

    static
    {
        keyCodes = (new short[] {
            4, 5, 6, 7, 8, 9, 10, 12, 13, 14,
            32, 33, 28, 29, 30, 83
        });
    }
}
