/*
 * Plain holder for a year, day, month and byte array; the constructor takes the day before the
 * month.
 */
package calendar;

public final class DataBlock {
	int year;
	int day;
	int month;
	byte[] bytes;
	public DataBlock( int aYear, int aDay, int aMonth, byte[] aBytes ) {
		year = aYear;
		day = aDay;
		month = aMonth;
		bytes = aBytes;
	}
}
