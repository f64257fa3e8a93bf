package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.OptionsCanvas;
import unnamed.Resources;

public class StartTest {
    @Test
    public void firstStartAsksThePhoneModelAndALaterOneGoesStraightToTheCalendar() throws Exception {
        Phone.start();
        assertTrue(Resources.days.length > 0 && Resources.notes.length > 0 && Resources.extras.length > 0);
        Phone.press('1');
        Phone.waitFor(OptionsCanvas.class);
        Phone.press(Phone.FIRE);
        Phone.waitFor(CalendarCanvas.class);
        assertEquals(0, RecordStore.openRecordStore("options", false).getRecord(1)[0]);

        ((CalendarMidlet) Resources.midlet).startApp();
        SplashCanvas splash = Phone.waitFor(SplashCanvas.class);
        Phone.press('1');
        Phone.waitUntil(() -> !(Phone.current() instanceof SplashCanvas) || splash.message.equals("please wait..."));
        Phone.waitUntil(() -> splash.message.equals("press any key"));
        Phone.press('1');
        Phone.waitFor(CalendarCanvas.class);
        assertSame(CalendarCanvas.class, Phone.current().getClass());
    }
}
