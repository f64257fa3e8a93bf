package calendar;

public final class PairHolder
{
	public int first;
	public int second;
}
