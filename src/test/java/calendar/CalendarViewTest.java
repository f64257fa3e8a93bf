/*
 * Drives the calendar screen in the headless phone and checks the shown date, its events from the
 * solar, Hijri and Gregorian tables, day and month stepping, and the ways back to today. The
 * canvas sits in a static field shared by all tests. The first test restarts the MIDlet and stores
 * the new canvas there, so every other test sets its own date first rather than relying on order.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarViewTest {
    private static CalendarCanvas calendar;

    @BeforeClass
    public static void start() {
        calendar = Phone.startToCalendar();
    }

    /**
     * Compares one string, so a failure shows the whole date at once.
     */
    private static void assertShown(int year, int month, int day) {
        assertEquals(year + "/" + month + "/" + day, calendar.currentState.getYear() + "/"
                + calendar.currentState.getMonth() + "/" + calendar.currentState.getDay());
    }

    /**
     * Checks against the host's clock; Sunday's ISO value 7 becomes (7 + 1) % 7 = 1 and Saturday's
     * 6 becomes 0.
     */
    private static void assertToday() {
        GregorianDate shown = calendar.currentState.toGregorian();
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth(),
                shown.year + "/" + shown.month + "/" + shown.day);
        assertTrue(((String) Phone.field(calendar, "statusText")).startsWith("امروز "));
        // the weekday from the phone clock: Saturday 0 ... Friday 6
        assertEquals((today.getDayOfWeek().getValue() + 1) % 7, calendar.currentState.getWeekday());
    }

    private static String[] lines(String name) {
        return (String[]) Phone.field(calendar, name);
    }

    @Test
    public void showsTodayAndTheEventsOfTheThreeTables() {
        Phone.restart();
        // Any key passes the loaded splash, and a repeat start goes straight to the calendar.
        Phone.press('1');
        calendar = Phone.waitFor(CalendarCanvas.class);
        assertToday();
        // the Hijri and Gregorian dates scroll in under the weekday icon
        Phone.waitUntil(() -> calendar.iconOffsetY < 0);

        // On 1 Farvardin 1405, Nowruz is the second header line, a holiday, with phaseIndex 0.
        calendar.setDate(1405, 1, 1);
        assertEquals("عید نوروز", lines("headerLines")[1]);
        assertTrue((Boolean) Phone.field(calendar, "holidayFlag"));
        assertEquals(0, Phone.field(calendar, "phaseIndex"));

        // 26 Aban 1389 falls on 10 Dhu al-Hijjah 1431, read from the three fields as day, month
        // and year.
        calendar.setDate(1389, 8, 26);
        Cell hijri = (Cell) Phone.field(calendar, "lunarDate");
        assertEquals("10/12/1431", hijri.rowIndex + "/" + hijri.colIndex + "/" + hijri.weight);
        assertEquals("عید سعید قربان", lines("footerLines")[1]);

        // 4 Dey 1405 falls on 25 December, a Gregorian-table event and no holiday.
        calendar.setDate(1405, 10, 4);
        assertEquals("کریسمس", lines("extraLines")[0]);
        assertFalse((Boolean) Phone.field(calendar, "holidayFlag"));
        assertEquals(3, Phone.field(calendar, "phaseIndex"));
    }

    @Test
    public void stepsOneDayWithTheHeaderSlideAcrossTheYearEnd() {
        calendar.setDate(1405, 12, 29);
        // Two presses of '6' come 100 ms apart: the first starts the slide and the second arrives
        // during it.
        Phone.press('6', '6');
        Phone.waitUntil(() -> calendar.clipEnabled);
        Phone.waitUntil(() -> !calendar.clipEnabled && calendar.scrollX == 0);
        // the second key came while the header slid: ignored
        assertShown(1406, 1, 1);
        // '4' steps back a day and key code -3 steps forward, each with the same slide.
        Phone.press('4');
        Phone.waitUntil(() -> calendar.currentState.getYear() == 1405);
        assertShown(1405, 12, 29);
        Phone.press(-3);
        Phone.waitUntil(() -> calendar.currentState.getYear() == 1406);
        assertShown(1406, 1, 1);
    }

    @Test
    public void stepsToTheFirstOfTheNextOrPreviousMonth() {
        calendar.setDate(1405, 12, 15);
        // From mid-Esfand, '2' goes to the first of the next month in 1406; '8' and then -2 each
        // step a month back: 1406/1/1, 1405/12/1, 1405/11/1.
        Phone.press('2');
        assertShown(1406, 1, 1);
        Phone.press('8', -2);
        assertShown(1405, 11, 1);
    }

    @Test
    public void theRightSoftKeyAndTheBottomRightIconComeBackToToday() {
        calendar.setDate(1400, 1, 1);
        Phone.press(Phone.RIGHT_SOFT);
        assertToday();
        calendar.setDate(1400, 1, 1);
        // The bottom-right corner pixel lies on the today icon.
        Phone.tap(calendar.getWidth() - 1, calendar.getHeight() - 1);
        assertToday();
        // a tap away from the three icons does nothing, whatever its x
        calendar.setDate(1400, 1, 1);
        Phone.tap(CalendarCanvas.KEY_NUM2, calendar.getHeight() / 2);
        assertShown(1400, 1, 1);
    }
}
