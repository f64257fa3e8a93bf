package calendar;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.OptionsCanvas;
import unnamed.Resources;

/** Runs the MIDlet in MicroEmulator's headless phone (memory record stores) and presses its keys. */
public final class Phone {
    /**
     * Raw key codes the tests press for the two soft keys and fire.
     */
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int FIRE = -5;

    /** Starts the MIDlet and waits for its splash to finish loading. */
    public static SplashCanvas start() {
        // The system class loader puts the MIDlet's classes and statics, such as Resources.midlet,
        // where the tests read them.
        Headless.main(new String[] {"--usesystemclassloader", "calendar.CalendarMidlet"});
        return loaded(waitFor(SplashCanvas.class));
    }

    /** Starts the MIDlet again, with the record stores it has saved, and waits for the loading. */
    public static SplashCanvas restart() {
        ((CalendarMidlet) Resources.midlet).startApp();
        return loaded(waitFor(SplashCanvas.class));
    }

    private static SplashCanvas loaded(SplashCanvas splash) {
        // This message marks the end of loading. StartTest sees "please wait..." before it.
        waitUntil(() -> splash.message.equals("press any key"));
        return splash;
    }

    /** Starts the MIDlet and passes the splash, and the phone-model menu (Nokia) on a first start. */
    public static CalendarCanvas startToCalendar() {
        start();
        press('5');
        // The model menu shows only when nothing is saved. FIRE picks the first model, which
        // stores 0.
        if (!(current() instanceof CalendarCanvas)) {
            waitFor(OptionsCanvas.class);
            press(FIRE);
        }
        return waitFor(CalendarCanvas.class);
    }

    public static Displayable current() {
        return Display.getDisplay(Resources.midlet).getCurrent();
    }

    /** True once the MIDlet has ended and the emulator's launcher has taken over. */
    public static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != Resources.midlet;
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(Resources.midlet).getDisplayAccess();
    }

    public static void press(int... keys) {
        for (int key : keys) {
            DisplayAccess display = display(); // a key that ends the MIDlet leaves no display to release on
            display.keyPressed(key);
            display.keyReleased(key);
            // Gives the MIDlet's threads time to act on each key.
            pause(100);
        }
    }

    public static void hold(int key, long millis) {
        display().keyPressed(key);
        pause(millis);
        display().keyReleased(key);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        pause(100);
    }

    public static <T> T waitFor(Class<T> type) {
        // Returns the screen that was current when the wait ended.
        waitUntil(() -> type.isInstance(current()));
        return type.cast(current());
    }

    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        // Up to 120 tries 50 ms apart, about six seconds, then fails naming the current screen.
        for (int i = 0; i < 120; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            pause(50);
        }
        fail("still waiting; the screen is " + current());
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so the test stops.
            throw new RuntimeException(e);
        }
    }

    /** Reads a private field of a screen: what it shows. */
    public static Object field(Object owner, String name) {
        try {
            // Only the owner's own class is searched, not its superclasses. setAccessible lets
            // private fields be read.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
