package calendar;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Resources;

/** Runs the MIDlet in MicroEmulator's headless phone (memory record stores) and presses its keys. */
final class Phone {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;

    /** Starts the MIDlet and waits for its splash to finish loading. */
    static SplashCanvas start() {
        Headless.main(new String[] {"--usesystemclassloader", "calendar.CalendarMidlet"});
        SplashCanvas splash = waitFor(SplashCanvas.class);
        waitUntil(() -> splash.message.equals("press any key"));
        return splash;
    }

    /** Starts the MIDlet and passes the splash, and the phone-model menu on a first start. */
    static CalendarCanvas startToCalendar() {
        start();
        press('5');
        if (!(current() instanceof CalendarCanvas)) {
            waitFor(unnamed.OptionsCanvas.class);
            press(FIRE);
        }
        return waitFor(CalendarCanvas.class);
    }

    static Displayable current() {
        return Display.getDisplay(Resources.midlet).getCurrent();
    }

    static void press(int... keys) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(Resources.midlet).getDisplayAccess();
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
            pause(50);
        }
    }

    static <T> T waitFor(Class<T> type) {
        waitUntil(() -> type.isInstance(current()));
        return type.cast(current());
    }

    static void waitUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            pause(50);
        }
        fail("still waiting; the screen is " + current());
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
