/*
 * Entry point: startApp stores the MIDlet in Resources.midlet, which the screens use to reach the
 * Display, then shows the splash canvas.
 */
package calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Resources;

public class CalendarMidlet extends MIDlet
{
	public void startApp() {
		Resources.midlet = this;
		Display.getDisplay(this).setCurrent(new SplashCanvas());
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}
}
