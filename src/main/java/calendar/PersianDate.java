/*
 * Tracks a Persian solar date with a zero-based month: months 0..5 have 31 days, 6..10 have 30,
 * and month 11 has 29, or 30 when (year - epochYear) is a multiple of 4. The weekday field holds
 * the weekday index of day 1 of month 0, not of the current day, so the weekday and day-of-year
 * getters add the days elapsed since the year began. Each move by days, months or a whole date
 * shifts that field by one per year crossed, or by two when the year crossed has 366 days.
 * Conversion to Gregorian uses a fixed per-month table.
 */
package calendar;

public final class PersianDate
{
	private int weekday;
	private int day;
	private int month;
	private int year;
	/**
	 * Reference year for the leap rule used by setDay, addDays and subtractDays; since 1387 % 4 is
	 * 3, the leap-count formula (y + 3 - epochYear % 4) / 4 below reduces to y / 4, the number of
	 * leap years before y.
	 */
	private int epochYear = 1387;

	public final PersianDate copy()
	{
		PersianDate newDate = new PersianDate();
		newDate.weekday = this.weekday;
		newDate.day = this.day;
		newDate.month = this.month;
		newDate.year = this.year;
		return newDate;
	}

	public final boolean equals(Object o)
	{
		if ((o instanceof PersianDate)) {
			PersianDate pOther = (PersianDate)o;
			if ((pOther.day == this.day) && (pOther.year == this.year) && (pOther.month == this.month) && (pOther.weekday == this.weekday))

				return true;
		}
		return false;
	}

	public final int hashCode()
	{
		// Mixes the same four fields that equals compares, so equal dates hash equally; two dates
		// that differ only in the first-day weekday are unequal.
		return ((this.year * 12 + this.month) * 31 + this.day) * 7 + this.weekday;
	}

	public final void setWeekday(int start)
	{
		this.weekday = start;
	}

	/**
	 * Checks the day against the current month and year, so setYear and setMonth must be called
	 * first; an out-of-range day leaves the old value in place. Example: month 11 in 1391 gives
	 * (1391 - 1387) % 4 = 0, so day 30 is accepted; in 1390 it is ignored.
	 */
	public final void setDay(int day) {
		if ((this.month >= 0) && (this.month <= 5) && (day > 0) && (day <= 31)) {
			this.day = day;
		}
		if ((this.month >= 6) && (this.month < 11) && (day > 0) && (day <= 30)) {
			this.day = day;
		}
		if ((this.month == 11) && (day > 0) && ((day < 30) || (day == 30) && ((this.year - this.epochYear) % 4 == 0)))
			this.day = day;
	}

	/**
	 * Takes a one-based month and stores it zero-based; values outside 1..12 are ignored, and
	 * getMonth adds the 1 back.
	 */
	public final void setMonth(int month)
	{
		if ((month > 0) && (month <= 12))
			this.month = (month - 1);
	}

	public final void setYear(int year) {
		this.year = year;
	}

	public final String getMonthName() {
		String s = "";
		switch (this.month) {
		case 0:
			s = "فروردین";
			break;
		case 1:
			s = "اردیبهشت";
			break;
		case 2:
			s = "خرداد";
			break;
		case 3:
			s = "تیر";
			break;
		case 4:
			s = "مرداد";
			break;
		case 5:
			s = "شهریور";
			break;
		case 6:
			s = "مهر";
			break;
		case 7:
			s = "آبان";
			break;
		case 8:
			s = "آذر";
			break;
		case 9:
			s = "دی";
			break;
		case 10:
			s = "بهمن";
			break;
		case 11:
			s = "اسفند";
		}
		return s;
	}

	public final int getDay() {
		return this.day;
	}

	public final int getYear() {
		return this.year;
	}

	public final int getMonth()
	{
		return this.month + 1;
	}

	public final String getWeekdayName()
	{
		// Days since the start of the year: the first six months have 31 days, the rest 30
		int d = this.month * 31 + this.day - 1;
		// Months 7..10 come after one or more 30-day months, so one day is taken off for each:
		// month 7 day 1 gives 7*31 - 1 = 216 = 6*31 + 30. Month 11 follows five such months, hence
		// minus 5.
		if ((this.month > 6) && (this.month < 11)) {
			d -= this.month - 6;
		} else if (this.month == 11)
			d -= 5;
		// Adding the year's first-day index turns the days elapsed into the current day's index; 0
		// maps to the first name below.
		d = (d + this.weekday) % 7;
		String s = "";
		switch (d) {
		case 0:
			s = "شنبه";
			break;
		case 1:
			s = "یکشنبه";
			break;
		case 2:
			s = "دوشنبه";
			break;
		case 3:
			s = "سه شنبه";
			break;
		case 4:
			s = "چهار شنبه";
			break;
		case 5:
			s = "پنج شنبه";
			break;
		case 6:
			s = "جمعه";
		}
		return s;
	}

	/**
	 * Same day count as getWeekdayName, returned as the 0..6 index instead of a name.
	 */
	public final int getWeekday()
	{
		int d = this.month * 31 + this.day - 1;
		if ((this.month > 6) && (this.month < 11)) {
			d -= this.month - 6;
		} else if (this.month == 11)
			d -= 5;
		return (d + this.weekday) % 7;
	}

	public final int getDayOfYear()
	{
		int d = this.month * 31 + this.day - 1;
		if ((this.month > 6) && (this.month < 11)) {
			d -= this.month - 6;
		} else if (this.month == 11)
			d -= 5;
		// One-based: day 1 of month 0 gives 1, and day 30 of month 11 gives 336 + 29 + 1 = 366.
		return d + 1;
	}

	public final void addMonths(int x)
	{
		int oldYear = this.year;
		// Always lands on day 1 of the target month; the weekday field changes only when the year
		// does, since it describes the year's first day.
		this.day = 1;
		this.month += x;
		// Example: month 10 plus 3 is 13, so the year goes up by 1 and the month becomes 1.
		// Backward moves go through subtractMonths.
		this.year += this.month / 12;
		this.month %= 12;
		if (this.year != oldYear) {
			// The first weekday moves by one for each year passed, and by one more for each
			// leap year passed (one in four, from epochYear): the counts of leap years before each year
			int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
			int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
			// Example: from 1387 to 1388 gives 1 year plus 1388/4 - 1387/4 = 1 leap year, so the
			// first weekday moves by 2.
			this.weekday += this.year - oldYear + newLeaps - oldLeaps;
			this.weekday %= 7;
		}
	}

	/**
	 * Takes a one-based month. Walks year by year, resetting to day 1 of month 0 whenever the year
	 * differs, then moves by months and finally by days, so the first-day weekday is carried along
	 * each step rather than recomputed.
	 */
	public final void setDate(int day, int month, int year) {
		month--;

		int delta_y = this.year - year;
		if (delta_y > 0) {
			this.day = 1;
			this.month = 0;
			while (delta_y-- != 0) {
				int oldYear = this.year;
				this.year -= 1;
				int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
				int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
				// Stepping back into a year that counts as leap (366 days) moves that year's first
				// weekday back by 2, otherwise by 1; negatives wrap into 0..6.
				if (oldLeaps - newLeaps > 0) {
					this.weekday -= 2;
				}
				else this.weekday -= 1;
				if (this.weekday < 0)
					this.weekday = (7 + this.weekday);
			}
		} else if (delta_y < 0) {
			int newLeaps = 0;
			this.day = 1;
			this.month = 0;
			while (delta_y++ != 0) {
				int oldYear = this.year;
				this.year += 1;
				if (this.year != oldYear) {
					newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
					int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
					if (newLeaps - oldLeaps > 0) {
						this.weekday += 2;
					}
					else this.weekday += 1;
					this.weekday %= 7;
				}
			}
		}
		int delta_m = this.month - month;
		if (delta_m > 0) {
			subtractMonths(delta_m);
		} else if (delta_m < 0) {
			addMonths(-delta_m);
		}
		// When the year or month changed, the day is now 1; otherwise it is the old day, so the
		// difference may have either sign.
		int delta_d = this.day - day;
		if (delta_d > 0) {
			subtractDays(delta_d);
		} else if (delta_d < 0)
			addDays(-delta_d);
	}

	public final void addDays(int addedDay)
	{
		// Adds to the day, then normalizes one month per pass until the day fits; each pass
		// recomputes the last month's length for the current year.
		this.day += addedDay;
		int oldYear;
		do
		{
			int esfandDays = 29;
			if ((this.year - this.epochYear) % 4 == 0) {
				esfandDays = 30;
			}
			oldYear = this.year;
			if (this.month < 6) {
				if (this.day > 31) {
					this.month += 1;
					this.day -= 31;
				}
				if ((this.month < 6) && (this.day <= 31)) break;
			}
			if ((this.month > 5) && (this.month < 11)) {
				if (this.day > 30) {
					this.month += 1;
					this.day -= 30;
				}
				if ((this.month > 5) && (this.month < 11) && (this.day <= 30))
					break;
			}
			if (this.month == 11) {
				// Example: month 11, day 29 of a 29-day year plus 1 gives day 30 > 29, so month 0,
				// year + 1, day 1; the block below then shifts the weekday and the next pass
				// breaks.
				if (this.day > esfandDays) {
					this.month = 0;
					this.year += 1;
					this.day -= esfandDays;
				}
				if ((this.month == 11) && (this.day <= esfandDays)) break;
			}
			// Reached only on a pass that did not break; after a rollover it moves the first
			// weekday by 2 if the year left behind was leap, else by 1.
			if (this.year != oldYear) {
				int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
				int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
				if (newLeaps - oldLeaps > 0) {
					this.weekday += 2;
				}
				else this.weekday += 1;
				this.weekday %= 7;
			}
		}
		while (true);

		if (this.year != oldYear) {
			int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
			int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
			if (newLeaps - oldLeaps > 0) {
				this.weekday += 2;
			}
			else this.weekday += 1;
			this.weekday %= 7;
		}
	}

	public final void subtractMonths(int subsMonths)
	{
		this.day = 1;
		this.month -= subsMonths;
		if (this.month < 0) {
			while (this.month < 0) {
				int oldYear = this.year;
				this.month = (12 + this.month);
				this.year -= 1;
				int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
				int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
				if (oldLeaps - newLeaps > 0) {
					this.weekday -= 2;
				}
				else this.weekday -= 1;
				if (this.weekday < 0)
					this.weekday = (7 + this.weekday);
			}
		}
	}

	/**
	 * Subtracts from the day, then borrows one month per pass until the day is in range: leaving
	 * months 1..6 adds 31 days, and leaving months 7..11 adds 30.
	 */
	public final void subtractDays(int subsDays)
	{
		int oldYear = 0;
		this.day -= subsDays;
		do
		{
			int esfandDays = 29;
			// Uses year - 1 because this length is only used for the previous year's last month,
			// entered when borrowing from month 0. Example: in 1392, (1392 - 1387 - 1) % 4 = 0, so
			// the last month of 1391 has 30 days.
			if ((this.year - this.epochYear - 1) % 4 == 0) {
				esfandDays = 30;
			}
			oldYear = this.year;
			if ((this.month < 7) && (this.month > 0)) {
				if (this.day <= 0) {
					this.month -= 1;
					this.day += 31;
				}
				if ((this.month < 6) && (this.day <= 31) && (this.day > 0)) break;
			}
			if (this.month >= 6) {
				if (this.day <= 0) {
					this.month -= 1;
					this.day += 30;
				}
				if ((this.month >= 6) && (this.day <= 30) && (this.day > 0))
					break;
			}
			// Month 0 borrows from the previous year: a day of 1 or more ends the loop; otherwise
			// it moves to month 11 of year - 1 and adds that month's length.
			if (this.month == 0) {
				if (this.day > 0) break;
				this.month = 11;
				this.year -= 1;
				this.day += esfandDays;
			}
			if ((this.month == 11) && (this.day <= esfandDays) && (this.day > 0))
				break;
			// On a year rollback, moves the first weekday back by 2 if the year now entered is
			// leap, else by 1, wrapping negatives into 0..6.
			if (oldYear != this.year) {
				int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
				int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
				if (oldLeaps - newLeaps > 0) {
					this.weekday -= 2;
				}
				else this.weekday -= 1;
				if (this.weekday < 0)
					this.weekday = (7 + this.weekday);
			}
		}
		while (true);

		if (oldYear != this.year) {
			int newLeaps = (this.year + 3 - this.epochYear % 4) / 4;
			int oldLeaps = (oldYear + 3 - this.epochYear % 4) / 4;
			if (oldLeaps - newLeaps > 0) {
				this.weekday -= 2;
			}
			else this.weekday -= 1;
			if (this.weekday < 0)
				this.weekday = (7 + this.weekday);
		}
	}

	/**
	 * Each Persian month is split at a fixed day: up to the split the date falls in Gregorian
	 * month j with k = pD + offset, after it in the next month with k = pD - split. Example: month
	 * 1 day 1 gives March 21, and month 10 day 11 gives January 1.
	 */
	public final GregorianDate toGregorian()
	{
		int i = 0;
		int j = 0;
		int k = 0;
		int pY = this.year;
		int pM = this.month + 1;
		int pD = this.day;
		switch (pM) {
		case 1:
			if (pD <= 11) {
				j = 3;
				k = pD + 20;
			} else {
				j = 4;
				k = pD - 11;
			}
			break;
		case 2:
			if (pD <= 10) {
				j = 4;
				k = pD + 20;
			} else {
				j = 5;
				k = pD - 10;
			}
			break;
		case 3:
			if (pD <= 10) {
				j = 5;
				k = pD + 21;
			} else {
				j = 6;
				k = pD - 10;
			}
			break;
		case 4:
			if (pD <= 9) {
				j = 6;
				k = pD + 21;
			} else {
				j = 7;
				k = pD - 9;
			}
			break;
		case 5:
			if (pD <= 9) {
				j = 7;
				k = pD + 22;
			} else {
				j = 8;
				k = pD - 9;
			}
			break;
		case 6:
			if (pD <= 9) {
				j = 8;
				k = pD + 22;
			} else {
				j = 9;
				k = pD - 9;
			}
			break;
		case 7:
			if (pD <= 8) {
				j = 9;
				k = pD + 22;
			} else {
				j = 10;
				k = pD - 8;
			}
			break;
		case 8:
			if (pD <= 9) {
				j = 10;
				k = pD + 22;
			} else {
				j = 11;
				k = pD - 9;
			}
			break;
		case 9:
			if (pD <= 9) {
				j = 11;
				k = pD + 21;
			} else {
				j = 12;
				k = pD - 9;
			}
			break;
		case 10:
			if (pD <= 10) {
				j = 12;
				k = pD + 21;
			} else {
				j = 1;
				k = pD - 10;
			}
			break;
		case 11:
			if (pD <= 11) {
				j = 1;
				k = pD + 20;
			} else {
				j = 2;
				k = pD - 11;
			}
			break;
		case 12:
			// This is the only place where the year affects the day mapping: the split for the
			// last month moves by one day when pY % 4 is 2.
			if (pY % 4 == 2) {
				if (pD <= 10) {
					j = 2;
					k = pD + 19;
				} else {
					j = 3;
					k = pD - 10;
				}
			}
			else if (pD <= 9) {
				j = 2;
				k = pD + 19;
			} else {
				j = 3;
				k = pD - 9;
			}
		}

		// The Gregorian year is pY + 621 up to day 10 of month 10 and pY + 622 from day 11 on,
		// when the table crosses into January; so 1387/1/1 gives 2008/3/21.
		if (pM <= 9) {
			i = pY + 621;
		} else if (pM == 10) {
			if (pD <= 10)
				i = pY + 621;
			else
				i = pY + 622;
		} else if (pM >= 11) {
			i = pY + 622;
		}
		GregorianDate g = new GregorianDate(i, j, k);
		return g;
	}
}
