/*
 * Runs on the splash canvas's loader thread. It loads the three event tables into Resources,
 * builds the reminder store and options, animates progress up to 1.0, then swaps in a second logo
 * and sets the prompt. The key handler waits until this thread ends.
 */
package calendar;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import unnamed.OptionsCanvas;
import unnamed.Resources;
import unnamed.SpriteFont;

public final class ResourceLoader implements Runnable
{
	private final SplashCanvas canvas;

	public ResourceLoader(SplashCanvas c) { this.canvas = c; }

	public final void run()
	{
		canvas.progress = 0.0;
		Resources.solarEvents = SplashCanvas.readIni(this.canvas, "/sh.ini");
		canvas.progress = canvas.progress + 0.05D;
		canvas.repaint();
		Resources.lunarEvents = SplashCanvas.readIni(this.canvas, "/gh.ini");
		canvas.progress = canvas.progress + 0.05D;
		canvas.repaint();
		Resources.gregorianEvents = SplashCanvas.readIni(this.canvas, "/mi.ini");
		canvas.progress = canvas.progress + 0.05D;
		canvas.repaint();
		new ReminderStore();
		new OptionsCanvas(null);
		SplashCanvas.loadOptions(canvas);

		// The three loads leave progress at 0.15; the rest is a timed fill of 0.01 every 10 ms,
		// about 85 steps. SpriteFont.getInstance runs when the truncated percentage reads 50.
		while (canvas.progress < 1.0D) {
			if ((int) (canvas.progress * 100) == 50) {
				SpriteFont.getInstance();
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
			}
			canvas.progress += 0.01D;
			canvas.repaint();
		}

		try {
			canvas.logo = Image.createImage(Resources.sprite2Path);
		} catch (IOException e) {
			canvas.logo = Image.createImage(1, 1); }
		canvas.progress = 1.0D;
		canvas.message = "press any key";
		canvas.repaint();
	}
}
