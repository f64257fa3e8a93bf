/*
 * On a first start, the splash goes from its wait message to its key prompt, and then the
 * phone-model list appears; fire picks the first model, stored as 0 in the first options record. A
 * restart with that record skips the list and goes from the splash to the calendar.
 */
package calendar;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.OptionsCanvas;

public class StartTest {
    @Test
    public void firstStartAsksThePhoneModelAndALaterOneGoesStraightToTheCalendar() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "calendar.CalendarMidlet"});
        SplashCanvas splash = Phone.waitFor(SplashCanvas.class);
        // After this key, the splash shows its wait message and then its prompt.
        Phone.press('1');
        Phone.waitUntil(() -> splash.message.equals("please wait..."));
        Phone.waitUntil(() -> splash.message.equals("press any key"));
        Phone.press('1');
        Phone.waitFor(OptionsCanvas.class);
        Phone.press(Phone.FIRE);
        Phone.waitFor(CalendarCanvas.class);
        assertEquals(0, RecordStore.openRecordStore("options", false).getRecord(1)[0]);

        Phone.restart();
        Phone.press('1');
        Phone.waitFor(CalendarCanvas.class);
    }
}
