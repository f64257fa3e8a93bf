/*
 * Full-screen calendar view that works out today's solar Hijri date from the system clock and lets
 * the user move through dates with keys or taps. It draws the chosen date with its weekday icon,
 * seasonal background, event lines and note. The constructor converts the Gregorian date once and
 * stores it as both currentState and todayState, then builds the text layouts and calls refresh
 * before starting the marquee thread. Every key press ends in refresh and then repaint. refresh
 * recomputes the Hijri date, the shown Gregorian date, the note, the event texts, the holiday flag
 * and the images that paint draws. Left and right keys start a TreeNode runnable on workerThread,
 * and all key input is ignored while that thread is alive.
 */
package calendar;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.KeyLayouts;
import unnamed.MainMenu;
import unnamed.OptionsCanvas;
import unnamed.Resources;
import unnamed.SavedListScreen;
import unnamed.SpriteFont;
import unnamed.TextBounds;
import unnamed.TextLayout;

/**
 * Fields are read by paint and rewritten by refresh; keyPressed checks workerThread before acting,
 * and the up and down keys interrupt refreshThread.
 */
public final class CalendarCanvas extends Canvas {
 
    /**
     * Left x position, in pixels, at which paint draws the three stacked text blocks under the
     * icon.
     */
    private int dayOffset = 10;
    // <editor-fold defaultstate="collapsed" desc="Variables">
    Image iconImage;
    /**
     * Seasonal background drawn under the header; refresh replaces it only when the month moves
     * into another quarter, tracked by phaseIndex.
     */
    private Image phaseImage;
    private GregorianDate gregorianDate;
    private String statusText = "";
    /**
     * Three-letter English month abbreviations, indexed by month minus one; the constructor
     * matches them against Date.toString() and refresh uses them to label the shown Gregorian
     * month.
     */
    private String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Left edge, repeating tile and right edge of the header bar; paint sizes the bar from
     * contentWidth and the tile width.
     */
    private Image leftEdgeImage;
    private Image tileImage;
    private Image rightEdgeImage;
    /**
     * Changed in place by addMonths, subtractMonths and setDate; refresh compares it with
     * todayState to decide on the status prefix.
     */
    PersianDate currentState;//Represents the current displayed date
    private PersianDate todayState;//Represents today's persian date
    private String dateTitle;
    int iconOffsetY; // draw location for the icon
    /**
     * Index 0 holds a non-holiday event text and index 1 a holiday text; footerLines and
     * extraLines use the same split, and the three lookup methods fill them.
     */
    private String[] headerLines = {"", ""};
    private String[] footerLines = {"", ""};
    private String[] extraLines = {"", ""};
    /**
     * Reset by lookupSolarEvents and OR-ed by the lunar and Gregorian lookups; refresh reads it to
     * choose the holiday variant of the weekday icon.
     */
    private boolean holidayFlag;
    int scrollX = 0; // horizontal offset of the header
    int unusedOffset = 0;
    private Font textFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Thread workerThread;
    /**
     * Width of the status text in the header, set by refresh and used by paint to size the tiled
     * bar.
     */
    private int contentWidth;
    /**
     * Holds the header status text; paint also puts the weekday name into it when iconImage is
     * null.
     */
    private TextLayout mainTextBlock;
    private TextLayout infoBlock;
    private TextLayout dayTextBlock;
    /**
     * Measured sizes of dayTextBlock and eventBlock; paint uses their heights to stack eventBlock
     * and footerBlock below the icon.
     */
    private TextBounds dayTextBounds;
    private TextBounds eventBounds;
    private TextLayout eventBlock;
    private Image bottomRightImage;
    private Image bottomCenterImage;
    private Image bottomLeftImage;
    /**
     * Starts at 10, outside 0 to 3, so the first refresh always loads a background.
     */
    private int phaseIndex = 10; // the index used to load the current bg image
    boolean clipEnabled; // draw using a clipped region
    private NoteScreen noteScreen;
    private TextLayout footerBlock;
    /**
     * Encoded note for the shown day from lookupNote; it is decoded again before being passed to
     * noteScreen.
     */
    private byte[] note;
    /**
     * Hijri date of the shown day: rowIndex is the day, colIndex the month from 1 to 12, and
     * weight the year; all three are zero outside solar year 1389.
     */
    private Cell lunarDate;
    /**
     * Gregorian date of the shown day, copied field by field from currentState.toGregorian() in
     * each refresh.
     */
    private GregorianDate shownGregorian;
    /**
     * Runs MarqueeTask; the up and down keys interrupt it when they change the month.
     */
    Thread refreshThread;
    /**
     * True while bottomCenterImage holds the plain note icon, so refresh reloads an image only
     * when the note state flips.
     */
    private boolean plainNoteIcon;
    // </editor-fold>
    boolean running = true;

	
    /**
     * Loads the images, derives today's solar and Hijri dates, builds the text layouts and starts
     * the marquee thread.
     */
    public CalendarCanvas() {
        setFullScreenMode(true);
        try {
            // Each failed image load falls back to a 1x1 image, so paint and pointerPressed can
            // still read widths and heights.
            leftEdgeImage = Image.createImage(Resources.leftIconPath);
        } catch (IOException ex) {
            leftEdgeImage = Image.createImage(1, 1);
        }
        try {
            tileImage = Image.createImage(Resources.centerIconPath);
        } catch (IOException ex) {
            tileImage = Image.createImage(1, 1);
        }
        try {
            rightEdgeImage = Image.createImage(Resources.rightIconPath);
        } catch (IOException ex) {
            rightEdgeImage = Image.createImage(1, 1);
        }
        try {
            bottomRightImage = Image.createImage(Resources.todayIconPath);
        } catch (IOException ex) {
            bottomRightImage = Image.createImage(1, 1);
        }
        try {
            bottomCenterImage = Image.createImage(Resources.noteIconPath);
            // Only a successful load marks the plain note icon as shown.
            plainNoteIcon = true;
        } catch (IOException ex) {
            bottomCenterImage = Image.createImage(1, 1);
        }
        try {
            bottomLeftImage = Image.createImage(Resources.exitIconPath);
        } catch (IOException ex) {
            bottomLeftImage = Image.createImage(1, 1);
        }
        int month = 0;
        int day = 0;
        int year = 0;
        Date date = new Date();
        // Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 4 to 6 are
        // the month abbreviation, 8 to 9 the day and the last four the year.
        String monthName = date.toString().substring(4, 7);
        // Month stays 0 when no abbreviation matches.
        for (int i = 0; i < monthNames.length; i++) {
            if (monthNames[i].equals(monthName)) {
                month = i + 1;
            }
        }
        // A parse failure leaves the day or year at 0.
        try {
            day = Integer.parseInt(date.toString().substring(8, 10));
        } catch (NumberFormatException e) {
        }
        try {
            year = Integer.parseInt(date.toString().substring(
                    date.toString().length() - 4, date.toString().length()));
        } catch (NumberFormatException e) {
        }
        // The Hijri month and day start at 0 and are filled in by refresh for year 1389.
        lunarDate = new Cell(0, 0, 1431);//weight stores the Hijri year
        shownGregorian = new GregorianDate(year, month, day);//Today's Gregorian date
        gregorianDate = new GregorianDate(year, month, day);//Today's Gregorian date
        // Gregorian to solar Hijri conversion
        int sal = gregorianDate.year;     //	get the gregorian year
        int mah = gregorianDate.month;    //	get the gregorian month
        int r = gregorianDate.day;     //	get the gregorian day
        int year2 = 622;          //	assign 622 to "year2"
        int l, w = 0;
        // l is 1 from 20 March of a year divisible by four through 20 March of the following year,
        // and it selects the second table of month boundaries below.
        if (((sal % 4) == 0 && mah >= 4) || ((sal % 4) == 0 && mah == 3 && r >= 20)
                || ((sal % 4) == 1 && mah <= 2) || ((sal % 4) == 1 && mah == 3 && r <= 20))
        {
            l = 1;
        }
        else {
            l = 0;
        }
        int n = 0, m = 0, u = 0;
        // Each case maps a Gregorian day to solar month n and day m by a fixed boundary day. For
        // 21 March 2010 (2010 % 4 is 2, so l is 0), case 3 with r 21 gives n 1 and m 1.
        if (l == 0) {
            switch (mah) {
                case 1:
                    // For example, 5 January gives n 10 and m 15, and 25 January gives n 11 and m
                    // 5.
                    if (r <= 20) {
                        n = 10;
                        m = r + 10;
                    } else {
                        n = 11;
                        m = r - 20;
                    }
                    break;
                case 2:
                    if (r <= 19) {
                        n = 11;
                        m = r + 11;
                    } else {
                        n = 12;
                        m = r - 19;
                    }
                    break;
                // Before the March boundary, the day offset is 10 when sal % 4 == 0 and 9
                // otherwise.
                case 3:
                    if (r <= 20) {
                        n = 12;
                        if (sal % 4 == 0) {
                            m = r + 10;
                        } else {
                            m = r + 9;
                        }
                    } else {
                        n = 1;
                        m = r - 20;
                    }
                    break;
                case 4:
                    if (r <= 20) {
                        n = 1;
                        m = r + 11;
                    } else {
                        n = 2;
                        m = r - 20;
                    }
                    break;
                case 5:
                    if (r <= 21) {
                        n = 2;
                        m = r + 10;
                    } else {
                        n = 3;
                        m = r - 21;
                    }
                    break;
                case 6:
                    if (r <= 21) {
                        n = 3;
                        m = r + 10;
                    } else {
                        n = 4;
                        m = r - 21;
                    }
                    break;
                case 7:
                    if (r <= 22) {
                        n = 4;
                        m = r + 9;
                    } else {
                        n = 5;
                        m = r - 22;
                    }
                    break;
                case 8:
                    if (r <= 22) {
                        n = 5;
                        m = r + 9;
                    } else {
                        n = 6;
                        m = r - 22;
                    }
                    break;
                case 9:
                    if (r <= 22) {
                        n = 6;
                        m = r + 9;
                    } else {
                        n = 7;
                        m = r - 22;
                    }
                    break;
                case 10:
                    if (r <= 22) {
                        n = 7;
                        m = r + 8;
                    } else {
                        n = 8;
                        m = r - 22;
                    }
                    break;
                case 11:
                    if (r <= 21) {
                        n = 8;
                        m = r + 9;
                    } else {
                        n = 9;
                        m = r - 21;
                    }
                    break;
                case 12:
                    if (r <= 21) {
                        n = 9;
                        m = r + 9;
                    } else {
                        n = 10;
                        m = r - 21;
                    }
                    break;
            }
        } else {
            // Most boundaries in this table sit one day earlier than in the table above.
            switch (mah) {
                case 1:
                    if (r <= 19) {
                        n = 10;
                        m = r + 11;
                    } else {
                        n = 11;
                        m = r - 19;
                    }
                    break;
                case 2:
                    if (r <= 18) {
                        n = 11;
                        m = r + 12;
                    } else {
                        n = 12;
                        m = r - 18;
                    }
                    break;
                case 3:
                    // March is split on sal % 4: with remainder 1, days up to 20 stay in month 12;
                    // with remainder 0, days from 20 on start month 1.
                    if (sal % 4 == 1) {
                        if (r <= 20) {
                            n = 12;
                            m = r + 10;
                        }
                    }
                    if (sal % 4 == 0) {
                        if (r >= 20) {
                            n = 1;
                            m = r - 19;
                        }
                    }
                    break;
                case 4:
                    if (r <= 19) {
                        n = 1;
                        m = r + 12;
                    } else {
                        n = 2;
                        m = r - 19;
                    }
                    break;
                case 5:
                    if (r <= 20) {
                        n = 2;
                        m = r + 11;
                    } else {
                        n = 3;
                        m = r - 20;
                    }
                    break;
                case 6:
                    if (r <= 20) {
                        n = 3;
                        m = r + 11;
                    } else {
                        n = 4;
                        m = r - 20;
                    }
                    break;
                case 7:
                    if (r <= 21) {
                        n = 4;
                        m = r + 10;
                    } else {
                        n = 5;
                        m = r - 21;
                    }
                    break;
                case 8:
                    if (r <= 21) {
                        n = 5;
                        m = r + 10;
                    } else {
                        n = 6;
                        m = r - 21;
                    }
                    break;
                case 9:
                    if (r <= 21) {
                        n = 6;
                        m = r + 10;
                    } else {
                        n = 7;
                        m = r - 21;
                    }
                    break;
                case 10:
                    if (r <= 21) {
                        n = 7;
                        m = r + 9;
                    } else {
                        n = 8;
                        m = r - 21;
                    }
                    break;
                case 11:
                    if (r <= 20) {
                        n = 8;
                        m = r + 10;
                    } else {
                        n = 9;
                        m = r - 20;
                    }
                    break;
                case 12:
                    if (r <= 20) {
                        n = 9;
                        m = r + 10;
                    } else {
                        n = 10;
                        m = r - 20;
                    }
                    break;
            }
        }
        // w is the solar year: the Gregorian year minus 622, plus one from the March boundary on.
        // For 21 March 2010 this is 2010 - 622 + 1 = 1389.
        if (mah == 1 || mah == 2) {
            w = sal - year2;
        } else if (mah == 3) {
            // The March boundary for w is day 19 when sal % 4 == 0 and day 20 otherwise.
            if (sal % 4 == 0) {
                if (r <= 19) {
                    w = sal - year2; //	(2006-622=1384)
                } else {
                    w = sal - year2 + 1;
                }
            } else {
                if (r <= 20) {
                    w = sal - year2; //	(2006-622=1384)
                } else {
                    w = sal - year2 + 1;
                }
            }
        } else if (mah >= 4) {
            w = sal - year2 + 1;
        }
        // gregorianDate is reused here to carry the solar year, month and day into currentState.
        gregorianDate = new GregorianDate(w, n, m);
        currentState = new PersianDate();
        currentState.setDay(gregorianDate.day);
        currentState.setMonth(gregorianDate.month);
        currentState.setYear(gregorianDate.year);
        // The weekday of 1 Farvardin (Saturday 0), counted back from today's weekday
        Calendar today = Calendar.getInstance();
        today.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and adding 371 (7 * 53) keeps the sum
        // non-negative for any day of year up to 373 before the % 7. A Saturday with day of year 1
        // gives (7 + 1 - 1 + 371) % 7 = 0.
        currentState.setWeekday((today.get(Calendar.DAY_OF_WEEK) + 1 - currentState.getDayOfYear() + 7 * 53) % 7);
        // todayState is a separate copy, so moving currentState leaves it untouched as the target
        // of the right soft key.
        todayState = currentState.copy();//Today's date in Persian
        footerBlock = new TextLayout(getWidth(), 20, 5, getHeight(), 0, 0);
        // mainTextBlock, dayTextBlock and eventBlock are copied from footerBlock; eventBlock and
        // footerBlock get their own sprite fonts only after the copies are taken.
        mainTextBlock = footerBlock.copy();
        // infoBlock has its own layout with a height of 1000 and holds the Hijri and Gregorian
        // lines drawn under the icon.
        infoBlock = new TextLayout(getWidth(), 20, 5, 1000, 0, 0, 1);
        mainTextBlock.reset();
        dayTextBlock = mainTextBlock.copy();
        eventBlock = mainTextBlock.copy();
        eventBlock.setFont(SpriteFont.loadFont(Resources.fontDir
                + Resources.font2Name));
        footerBlock.setFont(SpriteFont.loadFont(Resources.fontDir
                + Resources.font3Name));
        // refresh runs before the marquee thread starts because it sets iconImage, phaseImage,
        // contentWidth and the measured bounds that paint reads.
        refresh();
        noteScreen = new NoteScreen(this);
        refreshThread = new Thread(new MarqueeTask(this));
        refreshThread.start();
    }

    /**
     * Draws the header bar with the status text and, unless clipEnabled is set, the seasonal
     * background, weekday icon, date lines, the three stacked text blocks and the bottom buttons.
     */
    protected final void paint(Graphics g) {
        // With clipEnabled, drawing is limited to the header strip, and the method returns once
        // the header is drawn.
        if (clipEnabled) {
            g.setClip(0, 0, getWidth(), tileImage.getHeight() - 2);
        }
        g.setFont(textFont);
        g.setColor(755655);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        // The header is shifted by scrollX, and the shift is undone right after it so the rest of
        // the screen stays fixed.
        g.translate(scrollX, 0);
        int totalWidth = contentWidth;
        // The bar is 10 pixels wider than the text. With a 4-pixel tile and contentWidth 70,
        // totalWidth is 80, giving 20 tile slots: tiles fill slots 4 to 15 and the right edge sits
        // at slot 15, 60 pixels right of the left edge.
        totalWidth += 10;
        for (int i = 4; i < (totalWidth / tileImage.getWidth()) - 4; i++) {
            g.drawImage(tileImage, getWidth() / 2 - totalWidth / 2 + i
                    * tileImage.getWidth(), 0, 0);
        }
        g.drawImage(leftEdgeImage, getWidth() / 2 - totalWidth / 2, 0, 0);
        g.drawImage(rightEdgeImage, getWidth() / 2 - totalWidth / 2
                + (totalWidth / tileImage.getWidth() - 5)
                * tileImage.getWidth(), 0, 0);
        mainTextBlock.drawWrapped(g, getWidth() / 2 - totalWidth / 2, 4, false);
        g.translate(-scrollX, 0);
        if (clipEnabled) {
            return;
        }
        // Content below the header starts at the tile height, and the background overlaps the bar
        // by 2 pixels.
        int centerY = tileImage.getHeight();
        g.drawImage(phaseImage, getWidth() / 2 - phaseImage.getWidth() / 2,
                centerY - 2, 0);
        centerY += 5;
        if (iconImage != null) {
            // The clip confines the icon and infoBlock to a band one icon high starting at
            // centerY, with iconOffsetY shifting both inside it; the full clip is restored
            // afterwards.
            g.setClip(0, centerY, getWidth(), iconImage.getHeight());
            // draw icon
            g.drawImage(iconImage, getWidth() / 2 - iconImage.getWidth() / 2,
                    iconOffsetY + centerY, 0); //draw the icon
            // draw the Hijri and Gregorian dates under the icon
            infoBlock.drawWrapped(g, 0, iconOffsetY + centerY
                    + iconImage.getHeight(), true);
            g.setClip(0, 0, getWidth(), getHeight());
        } else {
            // Without an icon, the weekday name is measured in a dry run with null Graphics and
            // then drawn centered on the screen.
            mainTextBlock.setText(TextLayout.encodeArabic(dateTitle));
            TextBounds bounds = mainTextBlock.drawWrapped(null, 0, 0, false).getCorner();
            int space = mainTextBlock.getTotalWidth() - bounds.width;
            mainTextBlock.drawWrapped(g, getWidth() / 2 - space / 2, getHeight() / 2 - mainTextBlock.wrapper.metrics.getLineHeight() / 2, false);
        }
        // Clips the text area to the space between the bottom of the icon band and the top of the
        // button row.
        g.setClip(0, centerY + iconImage.getHeight(), getWidth(), getHeight()
                - bottomRightImage.getHeight() - (centerY + iconImage.getHeight()));
        // draw description
        try {
            // dayTextBlock starts one pixel below the icon band; eventBlock follows after
            // dayTextBounds.height, and footerBlock after both heights.
            dayTextBlock.drawWrapped(g, dayOffset, centerY
                    + iconImage.getHeight() + 1, true);
        } catch (Exception e) {
            // If drawing the block throws, headerLines[0] is drawn instead as a plain centered
            // string, 60 pixels above the bottom.
            g.drawString(headerLines[0], getWidth() / 2
                    - textFont.stringWidth(headerLines[0]) / 2, getHeight() - 60,
                    0);
        }
        eventBlock.drawWrapped(g, dayOffset, centerY + iconImage.getHeight() + 1
                + dayTextBounds.height, true);
        footerBlock.drawWrapped(g, dayOffset, centerY + iconImage.getHeight()
                + 1 + dayTextBounds.height + eventBounds.height, true);
        // draw the buttons
        g.setClip(0, 0, getWidth(), getHeight());
        // Buttons are drawn with the full clip, each aligned to the bottom edge: the note icon
        // centered, the right soft key's icon at the right and the left soft key's icon at the
        // left.
        g.drawImage(bottomCenterImage, getWidth() / 2
                - bottomCenterImage.getWidth() / 2, getHeight()
                - bottomCenterImage.getHeight(), 0);
        g.drawImage(bottomRightImage, getWidth() - bottomRightImage.getWidth(),
                getHeight() - bottomRightImage.getHeight(), 0);
        g.drawImage(bottomLeftImage, 0, getHeight()
                - bottomLeftImage.getHeight(), 0);
    }

    /**
     * Held keys repeat the press handling.
     */
    protected final void keyRepeated(int k) {
        keyPressed(k);
    }

    /**
     * Handles one key and then always calls refresh and repaint, even for codes that match no
     * branch, such as 0 from a tap outside the buttons.
     */
    protected final void keyPressed(int k) {
        // While a TreeNode runnable is still running, every key is ignored until it finishes.
        if (workerThread != null && workerThread.isAlive()) {
            return;
        }
        if (k == KeyLayouts.leftKey || k == KEY_NUM4) {
            if (workerThread == null || !workerThread.isAlive()) {
                // Left or 4 starts a TreeNode runnable with false, and right or 6 starts one with
                // true.
                workerThread = new Thread(new TreeNode(this, false));
                workerThread.start();
            }
        } else if (k == KeyLayouts.rightKey || k == KEY_NUM6) {
            if (workerThread == null || !workerThread.isAlive()) {
                workerThread = new Thread(new TreeNode(this, true));
                workerThread.start();
            }
        } else if (k == KeyLayouts.rightSoftKey) {
            // The right soft key returns to today by copying todayState.
            currentState = todayState.copy();
        } else if (k == KeyLayouts.upKey || k == KEY_NUM2) {
            // Up or 2 moves one month forward and down or 8 one month back; both interrupt the
            // marquee thread if it is alive.
            currentState.addMonths(1);
            if (refreshThread != null && refreshThread.isAlive()) {
                refreshThread.interrupt();
            }
        } else if (k == KeyLayouts.downKey || k == KEY_NUM8) {
            currentState.subtractMonths(1);
            if (refreshThread != null && refreshThread.isAlive()) {
                refreshThread.interrupt();
            }
        } else if (k == KeyLayouts.leftSoftKey) {
            // Saves the reminder store before switching to MainMenu.
            Resources.reminderStore.save();
            Display.getDisplay(Resources.midlet).setCurrent(new MainMenu(this));
        } else if (k == KeyLayouts.selectKey || k == KEY_NUM5) {
            // The note is decoded from its stored encoding before NoteScreen shows it.
            noteScreen.setNote(TextLayout.decodeArabic(note));
            Display.getDisplay(Resources.midlet).setCurrent(noteScreen);
        } else if (k == KEY_STAR) {
            Display.getDisplay(Resources.midlet).setCurrent(new SavedListScreen(this, Resources.reminderStore.getLabels()));
        } else if (k == KEY_NUM7) {
            Display.getDisplay(Resources.midlet).setCurrent(new OptionsCanvas(this));
        } else if (k == KEY_NUM0) {
            // 0 and # open PageViewCanvas on two fixed resource files, with modes 1 and 0.
            Display.getDisplay(Resources.midlet).setCurrent(new PageViewCanvas("", this, this, "/1hlp.ttt", 1));
        } else if (k == KEY_POUND) {
            Display.getDisplay(Resources.midlet).setCurrent(new PageViewCanvas("", this, this, "/abus.ttt", 0));
        }
        refresh();
        repaint();
    }

    /**
     * Takes year, month and day but passes them to setDate day first, then recomputes the view; it
     * does not repaint.
     */
    public final void setDate(int year, int month, int day) {
        currentState.setDate(day, month, year);
        refresh();
    }

    /**
     * Maps a tap on a bottom button to its key code. The right button is tested first, then the
     * centered note button, then the left; a tap anywhere else passes 0. On a 240-pixel-wide
     * screen with a 40-pixel note icon, x from 100 to 140 in the bottom band counts as select.
     */
    protected final void pointerPressed(int x, int y) {
        int code = 0;
        if (y >= getHeight() - bottomRightImage.getHeight() && x >= getWidth()
                - bottomRightImage.getWidth()) {
            code = KeyLayouts.rightSoftKey;
        } else if (y >= getHeight() - bottomCenterImage.getHeight()
                && x >= getWidth() / 2 - bottomCenterImage.getWidth() / 2
                && x <= getWidth() / 2 + bottomCenterImage.getWidth() / 2) {
            code = KeyLayouts.selectKey;
        } else if (y >= getHeight() - bottomLeftImage.getHeight()
                && x <= bottomLeftImage.getWidth()) {
            code = KeyLayouts.leftSoftKey;
        }
        keyPressed(code);
    }

    /**
     * A drag is handled as repeated taps, so dragging across a button fires it again at each
     * event.
     */
    protected final void pointerDragged(int x, int y) {
        pointerPressed(x, y);
    }

    /**
     * Recomputes everything derived from currentState. The event lookups must run in solar, lunar,
     * Gregorian order, because only lookupSolarEvents resets holidayFlag and the icon choice
     * further down reads it.
     */
    public final void refresh() {
        // The status line gets a Persian prefix when the shown date equals today; both forms end
        // in a newline.
        if (currentState.equals(todayState)) {
            statusText = "امروز " + currentState.getDay() + "/"
                    + currentState.getMonthName() + "/" + currentState.getYear()
                    + "\n";
        } else {
            statusText = "" + currentState.getDay() + "/"
                    + currentState.getMonthName() + "/" + currentState.getYear()
                    + "\n";
        }
        // Calculating the Hijri date, which is only tabulated for the solar year 1389
        if (currentState.getYear() != 1389) {
            // Outside 1389 the Hijri date is all zeros, which later shows as month "---".
            lunarDate = new Cell(0, 0, 0);
        } else {

            // The nested branches walk cumulative Hijri month lengths 26, 29, 30, 29, 30, 29, 29,
            // 30, 29, 30, 30, 29, 30. Day 1 of the year is the 5th of month 4. Day 40 exceeds 26
            // but not 55, so it is day 14 of month 5.
            lunarDate.weight = 1431;
            if (currentState.getDayOfYear() <= 26) {
                lunarDate.colIndex = 4;
                lunarDate.rowIndex = currentState.getDayOfYear() + 4;
            } else {
                if (currentState.getDayOfYear() <= (26 + 29)) {
                    lunarDate.colIndex = 5;
                    lunarDate.rowIndex = currentState.getDayOfYear() - 26;
                } else {
                    if (currentState.getDayOfYear() <= (26 + 29 + 30)) {
                        lunarDate.colIndex = 6;
                        lunarDate.rowIndex = currentState.getDayOfYear()
                                - 26 - 29;
                    } else {
                        if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29)) {
                            lunarDate.colIndex = 7;
                            lunarDate.rowIndex = currentState.getDayOfYear()
                                    - 26 - 29 - 30;
                        } else {
                            if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30)) {
                                lunarDate.colIndex = 8;
                                lunarDate.rowIndex = currentState.getDayOfYear()
                                        - 26 - 29 - 30 - 29;
                            } else {
                                if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29)) {
                                    lunarDate.colIndex = 9;
                                    lunarDate.rowIndex = currentState.getDayOfYear()
                                            - 26 - 29 - 30 - 29 - 30;
                                } else {
                                    if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29)) {
                                        lunarDate.colIndex = 10;
                                        lunarDate.rowIndex = currentState.getDayOfYear()
                                                - 26 - 29 - 30 - 29 - 30 - 29;
                                    } else {
                                        if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29 + 30)) {
                                            lunarDate.colIndex = 11;
                                            lunarDate.rowIndex = currentState.getDayOfYear()
                                                    - 26 - 29 - 30 - 29 - 30 - 29 - 29;
                                        } else {
                                            if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29 + 30 + 29)) {
                                                lunarDate.colIndex = 12;
                                                lunarDate.rowIndex = currentState.getDayOfYear()
                                                        - 26 - 29 - 30 - 29 - 30 - 29 - 29 - 30;
                                            } else {
                                                if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29 + 30 + 29 + 30)) {
                                                    // From day 262 on, the Hijri month restarts at 1 and
                                                    // the year becomes 1432: day 262 minus the 261 days
                                                    // before it gives day 1.
                                                    lunarDate.colIndex = 1;
                                                    lunarDate.rowIndex = currentState.getDayOfYear()
                                                            - 26 - 29 - 30 - 29 - 30 - 29 - 29 - 30 - 29;
                                                    lunarDate.weight = 1432;
                                                } else {
                                                    if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29 + 30 + 29 + 30 + 30)) {
                                                        lunarDate.colIndex = 2;
                                                        lunarDate.rowIndex = currentState.getDayOfYear()
                                                                - 26 - 29 - 30 - 29 - 30 - 29 - 29 - 30 - 29 - 30;
                                                        lunarDate.weight = 1432;
                                                    } else {
                                                        if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29 + 30 + 29 + 30 + 30 + 29)) {
                                                            lunarDate.colIndex = 3;
                                                            lunarDate.rowIndex = currentState.getDayOfYear()
                                                                    - 26 - 29 - 30 - 29 - 30 - 29 - 29 - 30 - 29 - 30 - 30;
                                                            lunarDate.weight = 1432;
                                                        } else {
                                                            if (currentState.getDayOfYear() <= (26 + 29 + 30 + 29 + 30 + 29 + 29 + 30 + 29 + 30 + 30 + 29 + 30)) {
                                                                lunarDate.colIndex = 4;
                                                                lunarDate.rowIndex = currentState.getDayOfYear()
                                                                        - 26 - 29 - 30 - 29 - 30 - 29 - 29 - 30 - 29 - 30 - 30 - 29;
                                                                lunarDate.weight = 1432;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //Updating shownGregorian to the shown date
        GregorianDate gregorian = currentState.toGregorian();
        // shownGregorian is updated in place rather than replaced, and lookupGregorianEvents reads
        // it afterwards.
        shownGregorian.day = gregorian.day;
        shownGregorian.month = gregorian.month;
        shownGregorian.year = gregorian.year;
        dateTitle = currentState.getWeekdayName();
        // The note decides which bottom center icon is shown; plainNoteIcon keeps the image from
        // being reloaded on every refresh.
        note = lookupNote(currentState);
        //update bottom center icon if we have a note for this day
        if (note.length > 0 && plainNoteIcon) {
            plainNoteIcon = false;
            try {
                bottomCenterImage = Image.createImage(Resources.note1IconPath);
            } catch (IOException ex) {
                bottomCenterImage = Image.createImage(1, 1);
            }
        }
        //update bottom center icon if we have no note for this day
        if (note.length == 0 && !plainNoteIcon) {
            plainNoteIcon = true;
            try {
                bottomCenterImage = Image.createImage(Resources.noteIconPath);
            } catch (IOException ex) {
                bottomCenterImage = Image.createImage(1, 1);
            }
        }
        footerBlock.setText(note);
        // headerLines, footerLines and extraLines come from solar, lunar and Gregorian events, in
        // that order.
        headerLines = lookupSolarEvents(currentState);
        footerLines = lookupLunarEvents();
        extraLines = lookupGregorianEvents();
        // A "-" is put in front of the lunar text when a solar text precedes it, and in front of
        // the Gregorian text when either earlier text is non-empty. Slots 0 and 1 are joined
        // separately. An empty solar text, lunar "A" and Gregorian "B" give "A-B".
        if (!headerLines[0].trim().equals("")
                && !footerLines[0].trim().equals("")) {
            footerLines[0] = "-" + footerLines[0];
        }
        if (!(headerLines[0].trim() + footerLines[0].trim()).equals("")
                && !extraLines[0].trim().equals("")) {
            extraLines[0] = "-" + extraLines[0];
        }
        if (!headerLines[1].trim().equals("")
                && !footerLines[1].trim().equals("")) {
            footerLines[1] = "-" + footerLines[1];
        }
        if (!(headerLines[1].trim() + footerLines[1].trim()).equals("")
                && !extraLines[1].trim().equals("")) {
            extraLines[1] = "-" + extraLines[1];
        }
        // Slot 0 texts go to dayTextBlock, and slot 1 (holiday) texts go to eventBlock.
        dayTextBlock.setText(TextLayout.encodeArabic(
                headerLines[0].trim() + footerLines[0].trim()
                + extraLines[0].trim()));

        // A dry run with null Graphics measures the block. The corner width is replaced by the
        // available width minus that width, and when the result is non-zero one more line height
        // is added, giving the height paint uses to place the next block.
        dayTextBounds = dayTextBlock.drawWrapped(null, 0, 0, true).getCorner();
        dayTextBounds.width = dayTextBlock.getAvailableWidth()
                - dayTextBounds.width;
        if (dayTextBounds.width != 0)
        {
            dayTextBounds.height += dayTextBlock.wrapper.metrics.getLineHeight();
        }
        eventBlock.setText(TextLayout.encodeArabic(headerLines[1].trim()
                + footerLines[1].trim() + extraLines[1].trim()));
        eventBounds = eventBlock.drawWrapped(null, 0, 0, true).getCorner();
        eventBounds.width = eventBlock.getAvailableWidth() - eventBounds.width;
        if (eventBounds.width != 0)
        {
            eventBounds.height += eventBlock.wrapper.metrics.getLineHeight();
        }
        // The icon path is the weekday index, plus "1" for the holiday variant, which weekday 6
        // never uses. With useSmallAssets set, weekday 2 on a holiday gives "/ImageIcons/21.png".
        try {
            int weekdayIndex = currentState.getWeekday();
            String path;
            if (Resources.useSmallAssets) {
                if (holidayFlag && weekdayIndex < 6) {
                    path = "/ImageIcons/" + weekdayIndex + "1.png";
                } else {
                    path = "/ImageIcons/" + weekdayIndex + ".png";
                }
            } else {
                if (holidayFlag && weekdayIndex < 6) {
                    path = "/ImageIconsS/" + weekdayIndex + "1.png";
                } else {
                    path = "/ImageIconsS/" + weekdayIndex + ".png";
                }
            }
            iconImage = Image.createImage(path);
        } catch (IOException ex) {
            iconImage = Image.createImage(1, 1);
        }
        // The status text's digits are converted before encoding, and contentWidth is the total
        // width minus the measured corner width.
        mainTextBlock.setText(TextLayout.encodeArabic(TextLayout.toArabicDigits(statusText)));
        contentWidth = mainTextBlock.getTotalWidth()
                - mainTextBlock.drawWrapped(null, 0, 0, false).getCorner().width;
        // Months 1-3, 4-6, 7-9 and 10-12 select backgrounds 1 to 4; the phaseIndex check skips the
        // load when the quarter has not changed.
        if (currentState.getMonth() < 4 && phaseIndex != 0) {
            try {
                phaseImage = Image.createImage(Resources.bgPath1);
            } catch (IOException ex) {
                phaseImage = Image.createImage(1, 1);
            }
            phaseIndex = 0;
        } else if (currentState.getMonth() < 7 && currentState.getMonth() > 3
                && phaseIndex != 1) {
            try {
                phaseImage = Image.createImage(Resources.bgPath2);
            } catch (IOException ex) {
                phaseImage = Image.createImage(1, 1);
            }
            phaseIndex = 1;
        } else if (currentState.getMonth() < 10 && currentState.getMonth() > 6
                && phaseIndex != 2) {
            try {
                phaseImage = Image.createImage(Resources.bgPath3);
            } catch (IOException ex) {
                phaseImage = Image.createImage(1, 1);
            }
            phaseIndex = 2;
        } else if (currentState.getMonth() < 13 && currentState.getMonth() > 9
                && phaseIndex != 3) {
            try {
                phaseImage = Image.createImage(Resources.bgPath4);
            } catch (IOException ex) {
                phaseImage = Image.createImage(1, 1);
            }
            phaseIndex = 3;
        }
        String lunarMonth;
        // colIndex 1 to 12 names the Hijri month; any other value, including 0 outside 1389, gives
        // "---".
        switch (lunarDate.colIndex) {
            case 1:
                lunarMonth = "محرم";
                break;
            case 2:
                lunarMonth = "صفر";
                break;
            case 3:
                lunarMonth = "ربیع الاول";
                break;
            case 4:
                lunarMonth = "ربیع الثانی";
                break;
            case 5:
                lunarMonth = "جمادی الاول";
                break;
            case 6:
                lunarMonth = "جمادی الثانی";
                break;
            case 7:
                lunarMonth = "رجب";
                break;
            case 8:
                lunarMonth = "شعبان";
                break;
            case 9:
                lunarMonth = "رمضان";
                break;
            case 10:
                lunarMonth = "شوال";
                break;
            case 11:
                lunarMonth = "ذی القعده";
                break;
            case 12:
                lunarMonth = "ذی الحجه";
                break;
            default:
                lunarMonth = "---";
        }
        // The Hijri line is day/month/year with Arabic digits, and the Gregorian line uses the
        // English abbreviation at index month minus one.
        String lunarDateText = TextLayout.toArabicDigits(lunarDate.rowIndex + "/" + lunarMonth + "/" + lunarDate.weight);
        String gregorianDateText = shownGregorian.day + "/"
                + monthNames[shownGregorian.month - 1] + "/" + shownGregorian.year;
        infoBlock.setText(TextLayout.encodeArabic(lunarDateText + "\n"
                + gregorianDateText));
    }

    /**
     * Finds the last solar event entry matching the shown day and month, resets holidayFlag to
     * that entry's enabled flag, and returns its text in slot 1 when enabled or slot 0 otherwise.
     */
    private String[] lookupSolarEvents(PersianDate date) {
        IniEntry[] es = Resources.solarEvents;
        int month = date.getMonth();
        int day = date.getDay();
        String text = "";
        String[] newText = new String[]{"", ""};
        holidayFlag = false;
        for (int i = 0; i < es.length; i++) {
            // A null entry ends the table, so no entry after it is read.
            if (es[i] == null) {
                break;
            }
            // row is compared with the day and column with the month, and a later match overwrites
            // an earlier one.
            if (es[i].row == day && es[i].column == month) {
                holidayFlag = es[i].enabled;
                text = es[i].text;
            }
        }
        if (holidayFlag) {
            newText[1] = text;
        } else {
            newText[0] = text;
        }
        return newText;
    }

    /**
     * Same scan over Gregorian events, keyed by shownGregorian, so refresh must update
     * shownGregorian first; it can only add to holidayFlag, never clear it.
     */
    private String[] lookupGregorianEvents() {
        IniEntry[] es = Resources.gregorianEvents;
        int month = shownGregorian.month;
        int day = shownGregorian.day;
        String text = "";
        String[] newText = new String[]{"", ""};
        boolean extraHoliday = false;
        for (int i = 0; i < es.length; i++) {
            if (es[i] == null) {
                break;
            }
            if (es[i].row == day && es[i].column == month) {
                extraHoliday = es[i].enabled;
                text = es[i].text;
            }
        }
        if (extraHoliday) {
            newText[1] = text;
        } else {
            newText[0] = text;
        }
        holidayFlag = holidayFlag || extraHoliday;
        return newText;
    }

    /**
     * Same scan over lunar events, using lunarDate's colIndex as the month and rowIndex as the
     * day; outside 1389 both are 0, so only an entry with row and column 0 could match.
     */
    private String[] lookupLunarEvents() {
        IniEntry[] es = Resources.lunarEvents;
        int month = lunarDate.colIndex;
        int day = lunarDate.rowIndex;
        String text = "";
        String[] newText = new String[]{"", ""};
        boolean holiday2 = false;
        for (int i = 0; i < es.length; i++) {
            if (es[i] == null) {
                break;
            }
            if (es[i].row == day && es[i].column == month) {
                holiday2 = es[i].enabled;
                text = es[i].text;
            }
        }
        if (holiday2) {
            newText[1] = text;
        } else {
            newText[0] = text;
        }
        holidayFlag = holidayFlag || holiday2;
        return newText;
    }

    /**
     * Returns the bytes of the first reminder whose year, month and day equal the date, stopping
     * at the first null slot, or the encoding of an empty string when none matches.
     */
    private static byte[] lookupNote(PersianDate date) {
        DataBlock[] ds = Resources.reminderStore.reminders;
        int w = date.getYear();
        int m = date.getMonth();
        int d = date.getDay();
        for (int i = 0; i < ds.length; i++) {
            if (ds[i] == null) {
                break;
            }
            if (w == ds[i].year && m == ds[i].month && d == ds[i].day) {
                return ds[i].bytes;
            }
        }
        return TextLayout.encodeArabic("");
    }
	
}
