package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import calendar.CalendarCanvas;
import calendar.PersianDate;
import calendar.Phone;

/**
 * Opens the saved-note list with star: when empty, fire changes nothing and the left soft key
 * returns. With two reminders set, it moves the selection with '8' and fires. It then checks the
 * calendar shows that label's date and a note for it.
 */
public class SavedListTest {
    @Test
    public void listsTheNotedDatesAndShowsTheChosenOne() {
        CalendarCanvas calendar = Phone.startToCalendar();
        Phone.press('*');
        SavedListScreen empty = Phone.waitFor(SavedListScreen.class);
        assertEquals(0, empty.menuModel.items.length);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(CalendarCanvas.class);

        Resources.reminderStore.setReminder(1405, 3, 2, TextLayout.encodeArabic("الف"));
        Resources.reminderStore.setReminder(1405, 20, 11, TextLayout.encodeArabic("ب"));
        Phone.press('*');
        SavedListScreen list = Phone.waitFor(SavedListScreen.class);
        assertEquals(2, list.menuModel.items.length);
        Phone.press('8');
        Phone.pause(300);
        String chosen = list.menuModel.items[list.menuModel.selectedIndex].label;
        Phone.press(Phone.FIRE);
        Phone.waitFor(CalendarCanvas.class);
        PersianDate shown = (PersianDate) Phone.field(calendar, "currentState");
        // Labels read year/day/month in Arabic-Indic digits, so the shown date is formatted the
        // same way for the comparison.
        assertEquals(chosen, TextLayout.toArabicDigits(shown.getYear() + "/" + shown.getDay() + "/" + shown.getMonth()));
        assertTrue(((byte[]) Phone.field(calendar, "note")).length > 0);
    }
}
