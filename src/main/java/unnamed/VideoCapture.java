package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.media.control.VideoControl;

/**
 * state doubles as a mode and a volume level. Values used: 1 (viewfinder requested), 2 (viewfinder
 * open), 3 (snapshot taken) and 50 (from the boolean constructor). setState overwrites it. The
 * script conditions extend it too: conditionResult() compares leftSide with rightSide.
 */
public class VideoCapture implements Runnable {
	private static VideoCapture instance;
	
	private Player player;
	private ArgStack leftSide;
	private String playerUrl;
	private ArgStack rightSide;
	public int state;
	// The sound: bytes[offset, offset + length) of the name playerUrl.
	private byte[] bytes;
	private int offset;
	private int length;
	// The camera: its viewfinder, where the item shows it, and the last snapshot (PNG).
	private VideoControl videoControl;
	private DisplayScreen screen;
	private int x;
	private int y;
	private byte[] imageBytes;
	
	private VideoCapture() {
		state = 2;
	}

    public VideoCapture(boolean dummy) {
        playerUrl = "";
        state = 50;
    }

    public void setState(int value) {
        state = value;
    }

    /**
     * Runs run() on a new thread each call.
     */
    public void startPlaying() {
        new Thread(this).start();
    }
	
	public VideoCapture(ArgStack left, ArgStack right) {
		this.leftSide = left;
		this.rightSide = right;
	}
	
	/**
	 * Tears down any existing player step by step. Each check rereads the state, so a started
	 * player is stopped, deallocated and then closed. Any Throwable leaves player null.
	 */
	public void run(){
	   String url = playerUrl;
	     try {
	        if(player != null) {
	            if(player.getState() == Player.STARTED) {
	               player.stop();
	            }
	            if(player.getState() == Player.PREFETCHED) {
	               player.deallocate();
	            }
	            if(player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED) {
	               player.close();
	            }
	         }
	         player = null;
	         player = Manager.createPlayer(new ByteArrayInputStream(bytes, offset, length), contentType(url));
	         player.realize();
	         VolumeControl volc = (VolumeControl) player.getControl("VolumeControl");
	         if (volc != null) {
	             // The state value is passed as the MMAPI volume level (0 to 100).
	             volc.setLevel(state);
	         }
	         player.prefetch();
	         player.start();
	      }catch (Throwable e) {
	         closePlayer();
	         return;
	      }
	}
	
	private void closePlayer() {
		if (player != null) {
			player.close();
		}
		player = null;
		videoControl = null;
	}
	
	private void openPlayer(String url) {
		try {
			player = Manager.createPlayer(url);
			if (player == null) {
				// MicroEmulator has no camera and answers null: its stand-in (stubs/) takes the place.
				player = (Player) Class.forName("javax.microedition.media.CapturePlayer").newInstance();
			}
			player.realize();
			// The viewfinder: the video drawn straight onto the screen's canvas, at the item.
			videoControl = (VideoControl) player.getControl("VideoControl");
			if (videoControl != null && screen != null) {
				videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, screen.display);
				videoControl.setDisplayLocation(x, y);
				videoControl.setDisplaySize(getPreferredWidth(), getPreferredHeight());
				videoControl.setVisible(true);
			}
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void takeSnapshot(DisplayScreen s) {
		// Acts only in state 2, moving to 3.
		if (state == 2) {
			state = 3;
			try {
				closePlayer();
				openPlayer("capture://video");
				imageBytes = videoControl.getSnapshot(null);
                closePlayer();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void showViewfinder(DisplayScreen s, int x, int y) {
		screen = s;
		this.x = x;
		this.y = y;
		if (videoControl != null) {
			// The item moved (scrolling): the viewfinder follows it.
			videoControl.setDisplayLocation(x, y);
		}
		// Acts only in state 1, moving to 2 and reopening playerUrl.
		if (state == 1) {
			state = 2;
			try {
				closePlayer();
				openPlayer(playerUrl);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Reduces a value to an int. Variables, properties, strings and booleans are unwrapped first.
	 * NullFunction gives -1, IntValue gives its value (7 gives 7), and MapNode gives its owner's
	 * hash.
	 */
	private static int numberOf(PlatformRequest value){
		if (value instanceof CharInputHandler) {
			value = ((CharInputHandler)value).value;
		}
		if (value instanceof AssignFunction) {
			value = new StringValue((String)((AssignFunction)value).getValue());
		}
		if (value instanceof StringValue) {
			value = ((StringValue)value).evaluate(new ArgStack(""));
		}
		if (value instanceof BooleanValue) {
			value = new IntValue(((BooleanValue)value).toInt());
		}
		return value instanceof NullFunction ? -1 :
			value instanceof StringValue ? ((StringValue)value).value.hashCode() :
			value instanceof IntValue ? ((IntValue)value).value :
			value instanceof PageWrapper ? ((PageWrapper)value).page.hashCode() : 
			value.hashCode();
	}

	/**
	 * Shares one instance. The arguments are ignored. It sets the capture URL and state 1.
	 */
	public static VideoCapture createCapture(String s_url, String s_frame, String s_width,
											String s_height, String s_loop,
										   String s_autoplay) {
		if (instance == null) {
			instance = new VideoCapture();
		}
		Player player = instance.player;
		instance.playerUrl = new String("capture://video");
		instance.state = 1;
		return instance;
	}
	
	/**
	 * A player of its own for each name (ResourceLoader keeps one per name), separate from
	 * createCapture's: it plays buffer[offset, offset + len), typed by the extension of url.
	 */
	public static VideoCapture forUrl(String url, byte[] buffer, int offset, int len) {
		VideoCapture sound = new VideoCapture(false);
		sound.playerUrl = url;
		sound.bytes = buffer;
		sound.offset = offset;
		sound.length = len;
		return sound;
	}

	/**
	 * The MMAPI content type of a sound by the extension in its name (a URL, or the request's
	 * cache name "get|URL|..."); wav when it has none known.
	 */
	static String contentType(String name) {
		String lower = name.toLowerCase();
		int start = lower.lastIndexOf('.') + 1;
		int end = start;
		while (end < lower.length() && (Character.isLowerCase(lower.charAt(end)) || Character.isDigit(lower.charAt(end)))) {
			end++;
		}
		String extension = lower.substring(start, end);
		if (extension.equals("mid") || extension.equals("midi")) {
			return "audio/midi";
		} else if (extension.equals("mp3")) {
			return "audio/mpeg";
		} else if (extension.equals("au")) {
			return "audio/basic";
		} else if (extension.equals("amr")) {
			return "audio/amr";
		}
		return "audio/x-wav";
	}

	/**
	 * Makes the shared camera capture (the one createCapture hands out) at start-up.
	 */
	public static void ensureShared() {
		if (instance == null) {
			instance = new VideoCapture();
		}
	}
	
	public void release() {
		closePlayer();
	}
	
	public int getState() {
		return state;
	}

	public final int leftNumber() {
		return numberOf(AppContext.evaluate(leftSide.copy()));
	}
	
	public final int rightNumber(){
		return numberOf(AppContext.evaluate(rightSide.copy()));
	}

	/**
	 * The condition's result, 1 for true and 0 for false; each comparison overrides it.
	 */
	public int conditionResult() {
		return 0;
	}
	public int getPreferredHeight() {
		return 120;
	}
	
	public int getPreferredWidth() {
		return 160;
	}
	
	/**
	 * The last snapshot, as the camera encoded it (PNG), or null before the first.
	 */
	public byte[] getImageBytes() {
		return imageBytes;
	}
}
