/*
 * Checks the event tables loaded at start, and ReminderStore's set, replace, delete, label and
 * save behaviour against the headless phone's record stores.
 */
package calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Resources;
import unnamed.TextLayout;

public class StoreTest {
    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /**
     * Entries keep the month in column and the day in row; returns null when the table has no such
     * date.
     */
    private static IniEntry find(IniEntry[] table, int month, int day) {
        for (int i = 0; i < table.length; i++) {
            if (table[i].column == month && table[i].row == day) {
                return table[i];
            }
        }
        return null;
    }

    @Test
    public void theShippedTablesParseIntoMonthDayHolidayAndText() {
        IniEntry nowruz = find(Resources.solarEvents, 1, 1);
        assertEquals("عید نوروز", nowruz.text);
        // enabled marks a holiday: Nowruz has it and the 30 Azar entry does not.
        assertEquals(true, nowruz.enabled);
        assertEquals(false, find(Resources.solarEvents, 9, 30).enabled);
        assertEquals("عاشورای حسینی", find(Resources.lunarEvents, 1, 10).text);
        assertEquals("کریسمس", find(Resources.gregorianEvents, 12, 25).text);
        assertEquals(2, Resources.gregorianEvents.length);
        assertNull(find(Resources.solarEvents, 1, 5));
    }

    @Test
    public void remindersAreSetReplacedDeletedListedAndSaved() {
        ReminderStore store = new ReminderStore();
        store.setReminder(1405, 19, 9, TextLayout.encodeArabic("الف"));
        store.setReminder(1405, 1, 1, TextLayout.encodeArabic("ب"));
        store.setReminder(1404, 5, 12, TextLayout.encodeArabic("پ"));
        // A second reminder for 19 Azar 1405 replaces the first, so three remain.
        store.setReminder(1405, 19, 9, TextLayout.encodeArabic("ت"));
        assertEquals(3, store.getLabels().length);
        // An empty array deletes; labels read year/day/month in Arabic-Indic digits, with 1404
        // before 1405.
        store.setReminder(1405, 19, 9, new byte[0]);
        assertArrayEquals(new String[] {"١٤٠٤/٥/١٢", "١٤٠٥/١/١"}, store.getLabels());
        store.save();

        // A new store loads what save wrote, in the same order.
        ReminderStore loaded = new ReminderStore();
        assertEquals(2, loaded.getLabels().length);
        assertEquals(1404, loaded.reminders[0].year);
        assertEquals("پ", TextLayout.decodeArabic(loaded.reminders[0].bytes));
        assertEquals("ب", TextLayout.decodeArabic(loaded.reminders[1].bytes));
        // a second save replaces the records of the first
        loaded.save();
        assertEquals(2, new ReminderStore().getLabels().length);
    }
}
