/*
 * Lets the user write the note for the calendar's current day with the digit keys, each digit
 * holding one row of letters from keys. The first press of a digit starts a letter on a
 * KeyRepeatTask thread and shows that row and the next letter. Any digit pressed while that thread
 * lives only interrupts it. Star or clear ends any pending letter and erases the last character;
 * the right soft key saves the trimmed text as the day's reminder and returns; the left soft key
 * returns without saving. setNote starts a BlinkTask thread, and paint draws the cursor only while
 * visible is set.
 */
package calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.KeyLayouts;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.TextLayout;

/**
 * The day note editor: digits type Persian letters by multi-tap
 */
public final class NoteScreen extends Canvas {
    /**
     * Row n belongs to digit n, found by subtracting KEY_NUM0 from the key code; row 0 holds only
     * a space and row 8 is the longest, with six letters.
     */
    char[][] keys = {
        {' '},
        {'.', '\u060C', '?', '!'},
        {'\u0628', '\u067e', '\u062a', '\u062b'},
        {'\u0627', '\u0622', '\u0621', '\u0624', '\u0626'},
        {'\u0633', '\u0634', '\u0635', '\u0636'},
        {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698'},
        {'\u062c', '\u0686', '\u062d', '\u062e'},
        {'\u0646', '\u0648', '\u0647', '\u06cc'},
        {'\u0641', '\u0642', '\u06a9', '\u06af', '\u0644', '\u0645'},
        {'\u0637', '\u0638', '\u0639', '\u063a'}};
    /**
     * Starts empty and is replaced by setNote; star and clear remove its last character.
     */
    String typed = "";
    String lastChar = "";
    /**
     * Digit and letter position of the letter being typed; starting a new letter resets charIndex
     * to 0.
     */
    int keyIndex;
    int charIndex;
    /**
     * Set to the latest digit key, and by endLetter to the key that ended the letter.
     */
    int keyCode;
    TextLayout inputLabel;
    TextLayout statusLabel;
    TextLayout hintLabel;
    /**
     * running is set by setNote and cleared by close; visible is not set here, but it decides
     * whether paint draws the cursor.
     */
    boolean running;
    boolean visible;
    private final CalendarCanvas calendar;
    private final TextLayout saveLabel;
    private final TextLayout backLabel;
    private int backLabelX;
    private Thread repeatThread;
    private Thread blinkThread;

    public NoteScreen(CalendarCanvas c) {
        setFullScreenMode(true);
        calendar = c;
        inputLabel = new TextLayout(getWidth(), 5, 5, getHeight(), 0, 0);
        statusLabel = new TextLayout(getWidth(), 5, 5, getHeight(), 0, 0, 1);
        hintLabel = new TextLayout(getWidth(), 5, 5, getHeight(), 0, 0, 1);
        saveLabel = new TextLayout(getWidth(), 5, 5, getHeight(), 0, 0);
        backLabel = new TextLayout(getWidth(), 5, 5, getHeight(), 0, 0);
        statusLabel.setText(TextLayout.encodeArabic(""));
        hintLabel.setText(TextLayout.encodeArabic(""));
        saveLabel.setText(TextLayout.encodeArabic("ذخیره"));
        backLabel.setText(TextLayout.encodeArabic("بازگشت"));
        // drawn from the left edge: the far corner of the text drawn from the right, less the padding
        backLabelX = backLabel.drawWrapped(null, 0, 0, false).getCorner().width - 5;
    }

    public final void setNote(String note) {
        typed = note;
        inputLabel.setText(TextLayout.encodeArabic(typed));
        running = true;
        // Keeps one blink thread at a time: reopening the editor while the previous one is alive
        // reuses it.
        if (blinkThread == null || !blinkThread.isAlive()) {
            blinkThread = new Thread(new BlinkTask(this));
            blinkThread.start();
        }
    }

    String getStatusText() {
        String s = "";
        // For digit 2 this yields "ب پ ت ث"; for digit 0 the lone space and its separator trim to
        // an empty string.
        for (int i = 0; i < keys[keyIndex].length; i++) {
            s = s + keys[keyIndex][i] + " ";
        }
        return s.trim();
    }

    String getHint(int index) {
        // Gives the letter after position index, wrapping round: for digit 2 and index 3, 4 mod 4
        // gives 0, so the hint shows ب again; digit 0 always hints the space.
        return "بعدی: " + keys[keyIndex][(index + 1) % keys[keyIndex].length];
    }

    // ends the letter pending in the multi-tap, if any
    private void endLetter(int k) {
        // Joining waits until the repeat thread has finished, so its work is done before the
        // caller erases a character or saves; an interrupted join is ignored.
        keyCode = k;
        if (repeatThread != null && repeatThread.isAlive()) {
            repeatThread.interrupt();
            try {
                repeatThread.join();
            } catch (InterruptedException e) {
            }
        }
        statusLabel.setText(TextLayout.encodeArabic(""));
        hintLabel.setText(TextLayout.encodeArabic(""));
    }

    private void close() {
        running = false;
        Display.getDisplay(Resources.midlet).setCurrent(calendar);
    }

    protected final void keyPressed(int k) {
        if (k >= KEY_NUM0 && k <= KEY_NUM9) {
            keyCode = k;
            // Whether the same digit or another, a press while a letter is pending only interrupts
            // the thread; keyIndex and the labels are left as they are here.
            if (repeatThread != null && repeatThread.isAlive()) {
                repeatThread.interrupt();
            } else {
                keyIndex = k - KEY_NUM0;
                charIndex = 0;
                statusLabel.setText(TextLayout.encodeArabic(getStatusText()));
                hintLabel.setText(TextLayout.encodeArabic(getHint(0)));
                repeatThread = new Thread(new KeyRepeatTask(this, k));
                repeatThread.start();
            }
        } else if (k == KeyLayouts.clearKey || k == KEY_STAR) {
            endLetter(k);
            // On empty text nothing is erased, but the pending letter has still been ended.
            if (typed.length() > 0) {
                typed = typed.substring(0, typed.length() - 1);
                inputLabel.setText(TextLayout.encodeArabic(typed));
            }
        } else if (k == KeyLayouts.rightSoftKey) {
            endLetter(k);
            PersianDate d = calendar.currentState;
            // The store takes year, day, month in that order; text of only spaces is trimmed to
            // empty before encoding.
            Resources.reminderStore.setReminder(d.getYear(), d.getDay(), d.getMonth(), TextLayout.encodeArabic(typed.trim()));
            // Refreshing before close lets the calendar show the new note when it becomes current.
            calendar.refresh();
            close();
        } else if (k == KeyLayouts.leftSoftKey) {
            endLetter(k);
            close();
        }
        repaint();
    }

    protected final void paint(Graphics g) {
        int lineHeight = inputLabel.getLineHeight();
        g.setColor(3384505);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(16777215);
        // A white box 8 pixels down and 4 taller than a line sits behind the text drawn 10 down;
        // the translate is undone so the later labels use screen coordinates.
        g.fillRoundRect(2, 8, getWidth() - 4, lineHeight + 4, 10, 10);
        g.translate(0, 10);
        Rect drawn = inputLabel.drawSingleLine(g, 0, 0);
        g.translate(0, -10);
        if (visible) {
            g.setColor(0);
            // A 2-pixel cursor just left of the corner of the drawn text.
            g.fillRect(drawn.cornerX - 2, 10, 2, lineHeight);
        }
        // Status goes two lines down and hint three, below the box; save sits at the bottom left
        // and back at backLabelX.
        statusLabel.drawWrapped(g, 0, 2 * lineHeight + 10, false);
        hintLabel.drawWrapped(g, 0, 3 * lineHeight + 10, false);
        saveLabel.drawWrapped(g, 0, getHeight() - lineHeight - 2, false);
        backLabel.drawWrapped(g, backLabelX, getHeight() - lineHeight - 2, false);
    }
}
