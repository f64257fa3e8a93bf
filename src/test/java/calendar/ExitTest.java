/*
 * Opens the exit splash from the main menu with '2' and fire, then checks the MIDlet still runs
 * one second in and has ended within the wait limit, as SplashTimer's two-second sleep allows.
 */
package calendar;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExitTest {
    @Test
    public void theExitSplashEndsTheMidletByItselfAfterAShortWait() {
        Phone.startToCalendar();
        Phone.press(Phone.LEFT_SOFT, '2');
        Phone.pause(200);
        Phone.press(Phone.FIRE);
        Phone.waitFor(SplashCanvas2.class);
        Phone.pause(1000);
        assertFalse(Phone.ended());
        Phone.waitUntil(Phone::ended);
    }
}
