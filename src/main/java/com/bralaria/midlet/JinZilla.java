package com.bralaria.midlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppContext;
import unnamed.AppEngine;
import unnamed.DisplayScreen;
import unnamed.HttpRequest;
import unnamed.ResourceBytes;
import unnamed.SplashCanvas;
import unnamed.StringTokens;

/**
 * MIDlet entry point. The constructor registers this instance as AppContext.get().midlet, so the
 * context can reach the MIDlet before startApp runs.
 */
public class JinZilla extends MIDlet {

    /**
     * The display designated to show stuff on the screen.
     * For the user this is the 'handheld' itself.
     */
    private Display display = null;

    private DisplayScreen screen = null;

    /**
     * Is the midlet started?
     */
    private boolean started = false;
    
    /**
     * This will retrieve the current Screen for the
     * application
     */
    public final DisplayScreen getCurrentScreen() {
        return screen;
    }

    /**
     * This method simply wraps the notifyDestroyed() of the MIDlet class.
     * Triggers Jinzilla to end its execution.
     */
    public final void exit() {
        this.notifyDestroyed();
    }
    
    /**
     * This wraps the midlet notifyPaused
     */
    public final void pause(){
    	this.notifyPaused();
    }

    /**
     * Returns the height of the host display.
     * @return Height of the Display canvas.
     */
    public final int getCanvasHeight() {
        // display is only assigned in startApp, so calling this earlier throws a
        // NullPointerException. The size comes from whatever is current, which is either the
        // splash or a screen canvas.
        return display.getCurrent().getHeight();
    }

    /**
     * Returns the width of the host display.
     * @return Width of the host display
     */
    public final int getCanvasWidth() {
        return display.getCurrent().getWidth();
    }

    /**
     * This will set the current canvas screen
     */
    public final void setScreen(DisplayScreen current) {
        screen = current;
        display.setCurrent(screen.display);
    }

    /**
     * This is a generic impl of j2me method.
     * This is the default implementation.
     */
    public void pauseApp() {
    }
    
    public JinZilla() {
        super();
        display = null;
        screen = null;
        
        //sets the app context.midlet to this instance
        AppEngine.getInstance().midlet = this;
    }

    /**
     * Resets the pending HTTP requests and waits until nothing is pending.
     */
    public void destroyApp(boolean unconditional) {
        HttpRequest.reset();
        // Blocks until the Tokenizer reports no pending work, polling every 100 ms with no
        // timeout. Interruptions are ignored.
        while (StringTokens.getInstance().hasPending()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                
            }
        }
    }

    /**
     * This is the jinzilla entry point.
     * Init the stuff and pre-loads the data.
     */
    public void startApp() {
        // startApp runs again after every resume, so the whole setup is guarded to happen once.
        // Later calls only bring the current screen back to the front.
        if (!started) {
            display = Display.getDisplay(this);
            
            // paint the splash screen
            SplashCanvas splash = new SplashCanvas(this, 1000);
            display.setCurrent(splash);

            AppContext store = AppContext.getSettingsStore();
            String gpsDelay = store.getSetting("gps_delay");
            if (gpsDelay == null) {
                // Stores the 120 default so later reads of gps_delay find a value rather than
                // null.
                gpsDelay = "120";

                Hashtable map = new Hashtable();
                map.put("gps_delay", "120");
                store.setSettings(map);
            }

            // Make the store aware of these dirty registers!
            Vector registers = new Vector();
            String[] regName = new String[] { "pos_lat", "pos_lng", "pos_time",
                    "pos_speed", "pos_heading", "pos_altitude", "pos_accuracy",
                    "pos_type" };

            for (int i = 0; i < regName.length; i++) {
                registers.addElement(regName[i]);
            }

            try {
                // A failure while registering the position keys is swallowed, and startup
                // continues.
                store.registerKeys(registers);
            } catch (Exception e) {
            }
            
            
            // The GPS interval is applied only when debugSetting is exactly the string "false".
            // parseInt throws if the stored gps_delay is not numeric.
            if (AppEngine.debugSetting.equals("false")) {
            	AppContext.getContext().getGps().setInterval(Integer.parseInt(gpsDelay));
			}
            
                      
          	// Initial HTTP Request	      	          	
        	AppEngine.getInstance().loadPage( new ResourceBytes( AppEngine.initPage ) );
                      
            // This is set last, so an exception earlier in the block leaves started false and the
            // next startApp retries the setup.
            started = true;
        } else {
        	// since application appears hidden and we wanna put in top
            AppEngine.getInstance().reloadCurrent();
        }        
    }

}
