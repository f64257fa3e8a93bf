/*
 * Checks PageViewCanvas in four uses: a picture mode built directly, the help pages scrolled and
 * turned, the '#' page opened and closed, and the page of menu item 3. That last page's left soft
 * key leads to the exit splash, where a key press ends the MIDlet.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.MainMenu;
import unnamed.TextLayout;

public class PagesTest {
    @Test
    public void helpAndAboutScrollTurnPagesAndGoBack() {
        CalendarCanvas calendar = Phone.startToCalendar();
        // the picture mode, which no screen opens: fire shows the picture in the middle of the screen
        PageViewCanvas picture = new PageViewCanvas("/ImageIconsS/01.png", calendar, calendar, "/abus.ttt", 0);
        // '5' as a char is KEY_NUM5; painting into an off-screen image lets the test read the
        // middle pixel, masked to drop alpha.
        picture.keyPressed('5');
        Image screen = Image.createImage(picture.getWidth(), picture.getHeight());
        picture.paint(screen.getGraphics());
        int[] middle = new int[1];
        screen.getRGB(middle, 0, 1, picture.getWidth() / 2, picture.getHeight() / 2, 1, 1);
        assertEquals(0xf4b0b0, middle[0] & 0xffffff);

        Phone.press('0');
        PageViewCanvas help = Phone.waitFor(PageViewCanvas.class);
        TextLayout pages = (TextLayout) Phone.field(help, "pageText");
        assertTrue(pages.wrapper.lineIndex >= 1);
        // Holding '8' for half a second scrolls into a negative panY, and the 300 ms after release
        // must bring no further movement.
        Phone.hold('8', 500);
        int scrolled = help.panY;
        assertTrue(scrolled < 0);
        Phone.pause(300);
        assertEquals(scrolled, help.panY);
        Phone.press('6');
        assertEquals(1, Phone.field(help, "currentPage"));
        assertEquals(1, pages.lineIndex);
        Phone.press(-4);
        assertEquals(0, Phone.field(help, "currentPage"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(CalendarCanvas.class);

        Phone.press('#');
        Phone.waitFor(PageViewCanvas.class);
        Phone.press('#');
        Phone.waitFor(CalendarCanvas.class);

        // Three presses of '8' reach item 3; waitUntil allows for the menu's delayed move.
        Phone.press(Phone.LEFT_SOFT, '8', '8', '8');
        Phone.waitUntil(() -> ((MainMenu) Phone.current()).menuModel.selectedIndex == 3);
        Phone.press(Phone.FIRE);
        Phone.waitFor(PageViewCanvas.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(SplashCanvas2.class);
        Phone.press('1');
        Phone.waitUntil(Phone::ended);
    }
}
