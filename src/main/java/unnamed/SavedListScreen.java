/*
 * A menu of reminder labels that turns the chosen label into a date and shows it on the calendar
 * it was opened from; on an empty list a selection does nothing.
 */
package unnamed;

import calendar.CalendarCanvas;

import javax.microedition.lcdui.Display;

public final class SavedListScreen extends MenuCanvas {

	public SavedListScreen(CalendarCanvas calendar, String[] labels) {
		super("/btns/menu.png", labels, "/btns/btn1.png", "", calendar);
	}

	public final void onSelect() {
		if (this.menuModel.items.length == 0) {
			return;
		}
		// the label is year/day/month in Arabic-Indic digits
		String label = this.menuModel.items[this.menuModel.selectedIndex].label;
		int[] parts = new int[3];
		int part = 0;
		for (int i = 0; i < label.length(); i++) {
			if (label.charAt(i) == '/') {
				part++;
			} else {
				// Subtracting the Arabic-Indic zero gives each digit's value: "١٤٠٥/١/١" becomes
				// 1405, 1 and 1, and setDate gets the year, then the month from the third part and
				// the day from the second.
				parts[part] = parts[part] * 10 + label.charAt(i) - '\u0660';
			}
		}
		((CalendarCanvas) this.parentScreen).setDate(parts[0], parts[2], parts[1]);
		Display.getDisplay(Resources.midlet).setCurrent(this.parentScreen);
	}
}
