package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import calendar.CalendarCanvas;
import calendar.PageViewCanvas;
import calendar.Phone;
import calendar.SplashCanvas2;

/**
 * Walks the main menu: opening it saves the reminders, item 0 opens the saved list, item 1 the
 * phone-model list, items 2 and 3 page views, and the exit item the exit splash. '8' moves down,
 * star returns to the calendar, and each opened screen's soft key comes back.
 */
public class MainMenuTest {
    private static MainMenu openMenu() {
        Phone.press(Phone.LEFT_SOFT);
        return Phone.waitFor(MainMenu.class);
    }

    /**
     * Presses '8' until the wanted index is selected, with no time limit.
     */
    private static void moveTo(MainMenu menu, int index) {
        while (menu.menuModel.selectedIndex != index) {
            Phone.press('8');
            Phone.pause(100);
        }
    }

    @Test
    public void savesTheNotesAndEachItemOpensItsScreen() throws Exception {
        Phone.startToCalendar();
        Resources.reminderStore.setReminder(1405, 1, 1, TextLayout.encodeArabic("ب"));
        MainMenu menu = openMenu();
        // The one reminder set above was written when the menu opened.
        assertEquals(1, RecordStore.openRecordStore("reminders", false).getNumRecords());

        Phone.press(Phone.FIRE);
        Phone.waitFor(SavedListScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(CalendarCanvas.class);

        menu = openMenu();
        moveTo(menu, 1);
        // the bar under the chosen item has slid one item down
        assertEquals(menu.menuModel.itemHeight, menu.scrollOffset);
        Phone.press(Phone.FIRE);
        Phone.waitFor(OptionsCanvas.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainMenu.class);
        for (int item = 2; item <= 3; item++) {
            moveTo(menu, item);
            Phone.press(Phone.FIRE);
            Phone.waitFor(PageViewCanvas.class);
            Phone.press(Phone.RIGHT_SOFT);
            Phone.waitFor(MainMenu.class);
        }
        Phone.press('*');
        Phone.waitFor(CalendarCanvas.class);

        menu = openMenu();
        // On the reopened menu, '2' leaves index 4 selected, and '5' opens the item there.
        Phone.press('2');
        Phone.pause(200);
        assertEquals(4, menu.menuModel.selectedIndex);
        Phone.press('5');
        Phone.waitFor(SplashCanvas2.class);
    }
}
