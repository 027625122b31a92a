/*
 * Plain stand-in for the JSR-135 (MMAPI) GUIControl, which MicroEmulator 2.0.4 lacks: the base of
 * VideoControl.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface GUIControl extends Control {
	int USE_GUI_PRIMITIVE = 0;

	Object initDisplayMode(int mode, Object arg);
}
