/*
 * Types, saves, reloads and deletes a day note through NoteScreen, and checks multi-tap letter
 * cycling. LETTER_TIMEOUT is a pause long enough for a pending letter to end without another key.
 * The shared calendar field is replaced after the restart.
 */
package calendar;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MainMenu;
import unnamed.TextLayout;

public class NoteTest {
    private static final long LETTER_TIMEOUT = 1000;
    private static CalendarCanvas calendar;

    @BeforeClass
    public static void start() {
        calendar = Phone.startToCalendar();
    }

    private static String shownNote() {
        return TextLayout.decodeArabic((byte[]) Phone.field(calendar, "note"));
    }

    private static NoteScreen openEditor() {
        Phone.press(Phone.FIRE);
        return Phone.waitFor(NoteScreen.class);
    }

    @Test
    public void writesSavesKeepsAndDeletesTheDayNote() throws Exception {
        calendar.setDate(1405, 9, 19);
        NoteScreen editor = openEditor();
        // '2' twice gives پ; after the pause, '0' then '2' add a space and ب; '2' three times adds
        // ت, which '*' ends and erases, leaving "پ ب".
        Phone.press('2', '2');
        Phone.pause(LETTER_TIMEOUT);
        Phone.press('0', '2');
        Phone.pause(LETTER_TIMEOUT);
        Phone.press('2', '2', '2', '*');
        assertEquals("پ ب", editor.typed);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(CalendarCanvas.class);
        assertEquals("پ ب", shownNote());
        // A day with a note shows the other note icon.
        assertEquals(Boolean.FALSE, Phone.field(calendar, "plainNoteIcon"));

        calendar.setDate(1405, 9, 20);
        assertEquals("", shownNote());
        calendar.setDate(1405, 9, 19);

        openEditor();
        // '5' starts a letter that the left soft key drops along with the editor, so the saved
        // note is unchanged.
        Phone.press('5', Phone.LEFT_SOFT);
        Phone.waitFor(CalendarCanvas.class);
        assertEquals("پ ب", shownNote());

        // the menu saves the notes; a restart reads them back
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainMenu.class);
        // Opening the menu wrote the one reminder to the record store, and the restart reads it
        // back.
        assertEquals(1, RecordStore.openRecordStore("reminders", false).getNumRecords());
        Phone.restart();
        Phone.press('1');
        calendar = Phone.waitFor(CalendarCanvas.class);
        calendar.setDate(1405, 9, 19);
        assertEquals("پ ب", shownNote());

        openEditor();
        // Three stars erase all three characters, and saving the empty text deletes the note.
        Phone.press('*', '*', '*', Phone.RIGHT_SOFT);
        Phone.waitFor(CalendarCanvas.class);
        assertEquals("", shownNote());
        assertEquals(Boolean.TRUE, Phone.field(calendar, "plainNoteIcon"));
    }

    @Test
    public void multiTapCyclesTheLettersOfOneKeyAndAnotherKeyStartsANewLetter() {
        NoteScreen editor = openEditor();
        Phone.press('*', '*', '*');
        // Five taps on a four-letter key wrap round to the first letter, ب.
        Phone.press('2', '2', '2', '2', '2');
        assertEquals("ب", editor.typed);
        // Another digit while a letter is pending ends it and at once starts a new one, ا.
        Phone.press('3');
        assertEquals("با", editor.typed);
        Phone.pause(LETTER_TIMEOUT);
        // After the timeout, the same digit starts a fresh letter instead of cycling.
        Phone.press('3');
        assertEquals("باا", editor.typed);
        Phone.pause(LETTER_TIMEOUT);
        Phone.press(Phone.LEFT_SOFT);
    }
}
