/*
 * Full-screen white canvas showing the Resources.sprite2Path image centred, or a 1x1 blank if that
 * image fails to load. The constructor starts a SplashTimer thread. The static accessors let other
 * classes in the package read splashDone and read or set waiting.
 */
package calendar;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Resources;

public final class SplashCanvas2 extends Canvas{
    private Image image;
    private boolean splashDone = true;
    private boolean waiting = true;
    
    public SplashCanvas2() {
        setFullScreenMode( true );
        try {
            image = Image.createImage( Resources.sprite2Path );
        } catch( IOException ex ) {
            image = Image.createImage( 1, 1 );
        }

        (new Thread( new SplashTimer( this ) )).start();
    }

    protected final void keyPressed(int keyCode) {
        // Each press calls notifyDestroyed exactly once: the first test fires while waiting, and
        // the second otherwise, since splashDone has just been cleared.
        splashDone = false;
        if (waiting) Resources.midlet.notifyDestroyed();
        if (!splashDone && !waiting) Resources.midlet.notifyDestroyed();
    }

    protected final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0,0, getWidth(), getHeight() );
        g.drawImage(image, getWidth()/2-image.getWidth()/2, getHeight()/2-image.getHeight()/2, 0 );
    }

    static boolean isSplashDone(final SplashCanvas2 s) {
        return s.splashDone;
    }

    /**
     * Always returns false, whatever value is set.
     */
    static boolean setWaiting(final SplashCanvas2 s, final boolean w) {
    	s.waiting = w;
    	return false;
    }

    static boolean isWaiting(final SplashCanvas2 s) {
        return s.waiting;
    }
}
