package unnamed;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * state doubles as a mode and a volume level. Values used: 1 (capture requested), 2 (idle), 3
 * (capturing) and 50 (from the boolean constructor). setVolume overwrites it.
 */
public class VideoPlayer implements Runnable {
	private static VideoPlayer instance;
	private static VideoPlayer captureInstance;
	
	private Player player;
	private ActionArgs sourceUrl;
	private String playerUrl;
	private ActionArgs sourceFile;
	public int state;
	
	private VideoPlayer() {
		state = 2;
	}

    public VideoPlayer(boolean dummy) {
        playerUrl = "";
        state = 50;
    }

    public void setVolume(int value) {
        state = value;
    }

    /**
     * Runs run() on a new thread each call.
     */
    public void getPlayerThread() {
        Thread t = new Thread(this);
        t.start();
    }
	
	public VideoPlayer(ActionArgs url, ActionArgs imageUrl) {
		this.sourceUrl = url;
		this.sourceFile = imageUrl;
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
	         player = Manager.createPlayer(url);
	         player.realize();
	         VolumeControl volc = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
	         if (volc != null) {
	             // The state value is passed as the MMAPI volume level (0 to 100).
	             volc.setLevel(state);
	         }
	         player.prefetch();
	         player.start();
	      }catch (Throwable e) {
	         player = null;   
	         return;
	      }
	}
	
	private void closePlayer() {
		if (player != null) {
			player.close();
		}
		player = null;
	}
	
	private void openPlayer(String url) {
		try {
			player = Manager.createPlayer(url);
			player.realize();
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void startCapture(Screen s) {
		// Acts only in state 2, moving to 3.
		if (state == 2) {
			state = 3;
			try {
				closePlayer();
				openPlayer("capture://video");
                closePlayer();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void stopCapture(Screen s, int x, int y) {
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
	private static int hashOf(Function value){
		if (value instanceof VariableValue) {
			value = ((VariableValue)value).value;
		}
		if (value instanceof PropertyNode) {
			value = new StringValue((String)((PropertyNode)value).getText());
		}
		if (value instanceof StringValue) {
			value = ((StringValue)value).call(new ActionArgs(""));
		}
		if (value instanceof BooleanValue) {
			value = new IntValue(((BooleanValue)value).toInt());
		}
		return value instanceof NullFunction ? -1 :
			value instanceof StringValue ? ((StringValue)value).value.hashCode() :
			value instanceof IntValue ? ((IntValue)value).value :
			value instanceof MapNode ? ((MapNode)value).owner.hashCode() : 
			value.hashCode();
	}

	/**
	 * Shares one instance. The arguments are ignored. It sets the capture URL and state 1.
	 */
	public static VideoPlayer createCapture(String s_url, String s_frame, String s_width,
											String s_height, String s_loop,
										   String s_autoplay) {
		if (instance == null) {
			instance = new VideoPlayer();
		}
		Player player = instance.player;
		instance.playerUrl = new String("capture://video");
		instance.state = 1;
		return instance;
	}
	
	/**
	 * Shares one instance, separate from createCapture's. Only url is used, and the state is
	 * unchanged.
	 */
	public static VideoPlayer forUrl(String url, byte[] buffer, int width, int len) {
		if (captureInstance == null) {
			captureInstance = new VideoPlayer(false);
		}
		captureInstance.playerUrl = url;
		return captureInstance;
	}
	
	public void close() {
		closePlayer();
	}
	
	public int getState() {
		return state;
	}

	public final int getSourceHash() {
		return hashOf(Engine.resolveNode(sourceUrl.getData()));
	}
	
	public final int getPlayerHash(){
		return hashOf(Engine.resolveNode(sourceFile.getData()));
	}
	public int getPreferredHeight() {
		return 120;
	}
	
	public int getPreferredWidth() {
		return 160;
	}
	
	public byte[] getData() {
		return null;
	}
}
