/*
 * Holds a Gregorian year, month and day; toString writes year/month/day with month and day padded
 * to two digits, so 2008, 3, 21 gives 2008/03/21.
 */
package calendar;

public final class GregorianDate
{
	public int year;
	public int month;
	public int day;

	public GregorianDate(int fY, int fM, int fD)
	{
		this.year = fY;
		this.month = fM;
		this.day = fD;
	}

	public final String toString()
	{
		String y = this.year + "";
		String m = this.month + "";
		String d = this.day + "";
		if (this.month <= 9) {
			m = 0 + m;
		}
		if (this.day <= 9) {
			d = 0 + d;
		}
		return y + "/" + m + "/" + d;
	}
}
