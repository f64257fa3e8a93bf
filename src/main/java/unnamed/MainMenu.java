/*
 * Main menu screen that builds a MenuCanvas from the static menuItems labels. When an item is
 * chosen, it switches the midlet's Display to the screen that matches the selected index.
 */
package unnamed;

import calendar.CalendarCanvas;
import calendar.PageViewCanvas;
import calendar.SplashCanvas2;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class MainMenu extends MenuCanvas {

	public MainMenu(Displayable previousDisplay) {
		super("/btns/menu.png", menuItems, "/btns/btn1.png", "",
				previousDisplay);
		this.parentScreen = previousDisplay;
	}

	public final void onSelect() {
		if (this.menuModel.selectedIndex == 0) {
			// Item 0 casts parentScreen to CalendarCanvas, so this menu must have been opened from
			// one; any other previous screen makes this choice throw ClassCastException.
			Display.getDisplay(Resources.midlet).setCurrent(
					new SavedListScreen((CalendarCanvas) parentScreen,
							Resources.reminderStore.getLabels()));

		} else if (this.menuModel.selectedIndex == 1) {
			Display.getDisplay(Resources.midlet).setCurrent(
					new OptionsCanvas(this));

		} else if (this.menuModel.selectedIndex == 2) {

			Display.getDisplay(Resources.midlet).setCurrent(
					new PageViewCanvas("", this, this, "/1hlp.ttt", 1));

		} else if (this.menuModel.selectedIndex == 3) {

			Display.getDisplay(Resources.midlet).setCurrent(
					new PageViewCanvas("", this, this, "/abus.ttt", 0));
			
		} else if (this.menuModel.selectedIndex == this.menuModel.items.length - 1) {

			// The exit item is matched as the last label rather than by a fixed number, so it
			// stays last if labels are added; with the current five labels that is index 4.
			Display.getDisplay(Resources.midlet).setCurrent(
					new SplashCanvas2());
		}
	}

	private static String[] menuItems = {
	/** 0 */"لیست یادداشتها",/** 1 */
	"مدل گوشی",/** 2 */
	"راهنما", /** 3 */
	"درباره ی ما",/** 4 */
	"خروج"

	};

}
