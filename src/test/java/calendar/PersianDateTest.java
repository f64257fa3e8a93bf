/*
 * Checks PersianDate arithmetic: day and month steps across month and year ends, weekday tracking
 * over years of 365 and 366 days, equality, setDate and conversion to Gregorian. Months 1 to 6
 * have 31 days, and 7 and 11 have 30. Esfand has 29 days in 1404 and 1405 and 30 in 1403, as the
 * expected strings show.
 */
package calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianDateTest {
    /**
     * Sets the month and day before the year.
     */
    private static PersianDate date(int year, int month, int day) {
        PersianDate d = new PersianDate();
        d.setMonth(month);
        d.setDay(day);
        d.setYear(year);
        return d;
    }

    private static String text(PersianDate d) {
        return d.getYear() + "/" + d.getMonth() + "/" + d.getDay();
    }

    private static String next(int year, int month, int day) {
        PersianDate d = date(year, month, day);
        d.addDays(1);
        return text(d);
    }

    private static String previous(int year, int month, int day) {
        PersianDate d = date(year, month, day);
        d.subtractDays(1);
        return text(d);
    }

    @Test
    public void daysStepAcrossMonthAndYearEnds() {
        assertEquals("1405/7/1", next(1405, 6, 31));
        assertEquals("1405/8/1", next(1405, 7, 30));
        assertEquals("1406/1/1", next(1405, 12, 29));
        assertEquals("1403/12/30", next(1403, 12, 29));
        assertEquals("1405/6/31", previous(1405, 7, 1));
        assertEquals("1405/7/30", previous(1405, 8, 1));
        assertEquals("1404/12/29", previous(1405, 1, 1));
        assertEquals("1403/12/30", previous(1404, 1, 1));
        PersianDate d = date(1405, 1, 1);
        // Forty days back: one step to 1404/12/29, twenty-eight more to 12/1, one to 11/30, then
        // ten to 11/20.
        d.subtractDays(40);
        assertEquals("1404/11/20", text(d));
    }

    @Test
    public void monthsStepAcrossTheYearToTheFirstDay() {
        PersianDate d = date(1405, 9, 19);
        // Month steps land on the first of the month: month 9 plus 4 passes Esfand into 1406/1/1.
        d.addMonths(4);
        assertEquals("1406/1/1", text(d));
        d.subtractMonths(2);
        assertEquals("1405/11/1", text(d));
    }

    @Test
    public void theFirstWeekdayMovesByTheLengthOfEachYearPassed() {
        // 1 Farvardin 1387 was a Thursday (5); 1387, 1391 and 1395 have 366 days
        PersianDate d = date(1387, 1, 1);
        // 366 mod 7 is 2, so 1388 starts two weekdays later: (5 + 2) % 7 = 0.
        d.setWeekday(5);
        d.addMonths(12);
        assertEquals(0, d.getWeekday()); // 1388/1/1, 21 March 2009, a Saturday
        // Eight years, 1388 to 1395, two of them 366 days long, make 2922 days, which is 3 mod 7,
        // so 0 becomes 3.
        d.addMonths(96);
        assertEquals(3, d.getWeekday()); // 1396/1/1, a Tuesday
        d.subtractDays(1);
        assertEquals(2, d.getWeekday()); // 1395/12/30, a Monday
        // setDate takes day, month, year; the 365 days of 1388 move Saturday to Sunday.
        d.setDate(1, 1, 1389);
        assertEquals(1, d.getWeekday()); // a Sunday
        d.setDate(30, 12, 1391);
        d.addDays(1);
        assertEquals(5, d.getWeekday()); // 1392/1/1, a Thursday
        d.subtractMonths(1);
        assertEquals(3, d.getWeekday()); // 1391/12/1, a Tuesday
    }

    @Test
    public void equalDatesHashAlike() {
        assertEquals(date(1405, 9, 19), date(1405, 9, 19));
        assertEquals(date(1405, 9, 19).hashCode(), date(1405, 9, 19).hashCode());
    }

    @Test
    public void setDateMovesToAnotherYear() {
        PersianDate d = date(1405, 9, 19);
        d.setDate(30, 12, 1403);
        assertEquals("1403/12/30", text(d));
        d.setDate(25, 10, 1406);
        assertEquals("1406/10/25", text(d));
    }

    @Test
    public void toGregorianAtMonthBoundaries() {
        // The Gregorian text is zero padded; 2027 has no 29 February, so Esfand 9 and 10 fall on
        // 28 February and 1 March.
        assertEquals("2026/03/21", date(1405, 1, 1).toGregorian().toString());
        assertEquals("2026/09/22", date(1405, 6, 31).toGregorian().toString());
        assertEquals("2026/09/23", date(1405, 7, 1).toGregorian().toString());
        assertEquals("2027/01/01", date(1405, 10, 11).toGregorian().toString());
        assertEquals("2027/02/28", date(1405, 12, 9).toGregorian().toString());
        assertEquals("2027/03/01", date(1405, 12, 10).toGregorian().toString());
        assertEquals("2027/03/20", date(1405, 12, 29).toGregorian().toString());
    }
}
