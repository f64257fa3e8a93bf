/*
 * Full-screen splash shown at start-up. The constructor picks small or large asset paths from the
 * screen height, loads the logo and bar images (falling back to 1x1 images) and starts a
 * ResourceLoader thread. That thread raises progress and sets the message, and paint reveals the
 * bar in proportion to progress. Key and pointer presses get a wait message until the thread has
 * ended. After that they open the calendar directly when stored options were found, or go through
 * the options screen otherwise.
 */
package calendar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.OptionsCanvas;
import unnamed.Resources;
import unnamed.TextLayout;

public final class SplashCanvas extends Canvas
{
	Image logo;
	private Image barImage;
	private Thread loaderThread;
	double progress = 0.0D;

	String message = "";
	/**
	 * Cleared on the first accepted press, so a later press cannot open a second screen.
	 */
	private boolean canStart = true;

	private boolean hasOptions = false;

	public SplashCanvas()
	{
		setFullScreenMode(true);

		if (getHeight() < 300)
			Resources.useSmallAssetPaths();
		else {
			Resources.useLargeAssetPaths();
		}
		try {
			this.logo = Image.createImage(Resources.spritePath);
		} catch (IOException e) {
			this.logo = Image.createImage(1, 1);
		}

		try {
			this.barImage = Image.createImage(Resources.loadIconPath);
		} catch (IOException e) {
			this.barImage = Image.createImage(1, 1);
		}
		this.loaderThread = new Thread(new ResourceLoader(this));
		this.loaderThread.start();
	}

	protected final void pointerPressed(int x, int y) {
		keyPressed(0);
	}

	protected final void keyPressed(int keyCode) {
		if (((this.loaderThread != null) && (this.loaderThread.isAlive())) || (!this.canStart)) {
			this.message = "please wait...";
			repaint();
			return;
		}

		this.canStart = false;
		if (this.hasOptions) {
			Display.getDisplay(Resources.midlet).setCurrent(new CalendarCanvas());
			return;
		}

		// On low memory drop the logo and try once more
		boolean allOk = true;
		while (allOk)
			try {
				Display.getDisplay(Resources.midlet).setCurrent(new OptionsCanvas(new CalendarCanvas()));
				allOk = false;
			} catch (OutOfMemoryError e) {
				// A second OutOfMemoryError, raised after the logo has already been dropped, is
				// rethrown.
				if (this.logo == null) throw e;
				this.logo = null;
			}
	}

	protected final void paint(Graphics g)
	{
		g.setColor(986895);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			g.drawImage(this.logo, getWidth() / 2 - this.logo.getWidth() / 2, getHeight() / 2 - this.logo.getHeight() / 2, 0);
		}
		catch (NullPointerException e) {
		}
		try {
			// The clip width is the bar image width times progress, revealing the bar left to
			// right: at 0.5 a 100-pixel bar shows 50 pixels.
			g.setClip(getWidth() / 2 - this.barImage.getWidth() / 2, getHeight() - 30 - this.barImage.getHeight(), (int)(this.barImage.getWidth() * this.progress), this.barImage.getHeight());

			g.drawImage(this.barImage, getWidth() / 2 - this.barImage.getWidth() / 2, getHeight() - 30 - this.barImage.getHeight(), 0);
		}
		catch (NullPointerException e) {
		}
		// Restores the full clip so the bar's clip does not cut off the message.
		g.setClip(0, 0, getWidth(), getHeight());
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// Message with a white outline, then drawn in black on top
		g.setColor(16777215);
		int x = getWidth() / 2 - g.getFont().stringWidth(this.message) / 2;
		int y = getHeight() - 30 - this.barImage.getHeight();
		g.drawString(this.message, x + 1, y + 1, 0);
		g.drawString(this.message, x, y + 1, 0);
		g.drawString(this.message, x + 1, y, 0);
		g.drawString(this.message, x, y - 1, 0);
		g.drawString(this.message, x - 1, y, 0);
		g.drawString(this.message, x - 1, y - 1, 0);
		g.setColor(0);
		g.drawString(this.message, x, y, 0);
	}

	private IniEntry[] parseIni(String filePath)
	{
		int index = 0;
		int fileLength = 0;
		byte[] fileContents = null;
		InputStream stream = getClass().getResourceAsStream(filePath);

		try
		{
			// The buffer is sized from available(), and readFully fills exactly that many bytes.
			fileLength = stream.available();
			fileContents = new byte[fileLength];
		} catch (IOException e) {
		}
		try {
			new DataInputStream(stream).readFully(fileContents);
			stream.close();
		} catch (IOException e) {
		}
		// Header: entry count as hundreds and remainder; each entry is
		// column, row, flag and text terminated by '`'
		int start = 0;
		start++;

		// Example: header bytes 1 and 23 give 123 entries.
		int entryCount = fileContents[0] * 100;
		start++;
		entryCount += fileContents[1];
		IniEntry[] entries = new IniEntry[entryCount];
		// Each pass reads the column, row and flag bytes, then scans to the '`' byte (96);
		// afterwards i points at that terminator, and the loop's i++ steps past it.
		for (int i = start; i < fileContents.length; i++) {
			int column = fileContents[i];
			i++;
			int row = fileContents[i];
			i++;
			boolean special = false;
			// Any non-zero flag byte counts as enabled.
			if (fileContents[i] != 0) {
				special = true;
			}
			i++;
			int len = 0;
			while (fileContents[(i + len)] != 96) {
				len++;
			}
			byte[] temp = new byte[len];
			for (int j = 0; j < len; j++) {
				temp[j] = fileContents[(j + i)];
			}

			String text = TextLayout.decodeArabic(temp).trim();
			i += len;
			entries[(index++)] = new IniEntry(column, row, special, text);
		}
		return entries;
	}

	static IniEntry[] readIni(SplashCanvas canvas, String filePath)
	{
		return canvas.parseIni(filePath);
	}

	static void loadOptions(SplashCanvas c)
	{
		try
		{
			// Opening without create throws when no options were saved, so hasOptions stays false
			// and the first press leads to the options screen; otherwise record 1 is applied
			// through Resources.applyOption.
			RecordStore r = RecordStore.openRecordStore("options", false);
			r.getNumRecords();
			Resources.applyOption(r.getRecord(1));
			r.closeRecordStore();
			c.hasOptions = true;
		} catch (RecordStoreException e) {
		}
	}
}
