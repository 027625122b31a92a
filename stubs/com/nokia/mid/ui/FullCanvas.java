/*
 * Plain stand-in for the Nokia UI API's FullCanvas (microemu-nokiaui is not served): a Canvas that
 * puts itself in full-screen mode, as SplashCanvas and MainCanvas use it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		super.setFullScreenMode(true);
	}
}
