package calendar;

public final class DateHolder
{
	GregorianDate date;

	public DateHolder(GregorianDate d)
	{
		this.date = d;
	}
}
