/*
 * Holds one parsed event entry: its column, row, flag and text.
 */
package calendar;

public final class IniEntry
{
	int column;
	int row;
	String text;
	boolean enabled;

	public IniEntry(int column, int row, boolean e, String t)
	{
		this.column = column;
		this.row = row;
		this.enabled = e;
		this.text = t;
	}
}
