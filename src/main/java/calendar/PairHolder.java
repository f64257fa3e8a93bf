/*
 * Holds two public ints, srcX and srcWidth, with no behavior.
 */
package calendar;

public final class PairHolder
{
	public int srcX;
	public int srcWidth;
}
