package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import calendar.CalendarCanvas;
import calendar.PersianDate;
import calendar.Phone;

/**
 * Picks the third phone model from the list opened with '7', and checks it is stored as 2 and
 * applied at once. A restart reloads it after the layout is reset in memory. Choosing again with
 * '5' stores 0 and restores a down key of -2.
 */
public class PhoneModelTest {
    @Test
    public void theChosenModelSetsTheKeyLayoutNowAndAtTheNextStart() throws Exception {
        CalendarCanvas calendar = Phone.startToCalendar();
        Phone.press('7');
        Phone.waitFor(OptionsCanvas.class);
        Phone.press('8');
        Phone.pause(200);
        Phone.press('8');
        Phone.pause(200);
        Phone.press(Phone.FIRE);
        Phone.waitFor(CalendarCanvas.class);
        assertEquals(2, RecordStore.openRecordStore("options", false).getRecord(1)[0]);
        // Motorola's layout: the left soft key is "down", a month back
        PersianDate shown = (PersianDate) Phone.field(calendar, "currentState");
        int month = shown.getMonth();
        Phone.press(-6);
        // Month 1 steps back to 12 of the previous year.
        assertEquals(month == 1 ? 12 : month - 1, shown.getMonth());

        // Resets the in-memory layout, so only the saved record can bring back a downKey of -6.
        KeyLayouts.useFirstKeyLayout();
        Phone.restart();
        Phone.press('1');
        Phone.waitFor(CalendarCanvas.class);
        assertEquals(-6, KeyLayouts.downKey);

        Phone.press('7');
        Phone.waitFor(OptionsCanvas.class);
        Phone.press('5');
        Phone.waitFor(CalendarCanvas.class);
        assertEquals(-2, KeyLayouts.downKey);
        assertEquals(0, RecordStore.openRecordStore("options", false).getRecord(1)[0]);
    }
}
