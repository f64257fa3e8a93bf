/*
 * Ends the MIDlet two seconds after it is started for an exit splash, but only if the splash
 * reports done and still waiting; clearing waiting first keeps a later check from ending it again.
 */
package calendar;

import unnamed.Resources;

public final class SplashTimer implements Runnable {
    private final SplashCanvas2 splash;

    public SplashTimer(SplashCanvas2 s) {
        splash = s;
    }

    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
        // a key on the splash has ended the MIDlet already
        if (SplashCanvas2.isSplashDone(splash) && SplashCanvas2.isWaiting(splash)) {
            SplashCanvas2.setWaiting(splash, false);
            Resources.midlet.notifyDestroyed();
        }
    }
}
