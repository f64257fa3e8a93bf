package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import calendar.Phone;

public class TextTest {
    @BeforeClass
    public static void loadTheFonts() {
        Phone.start();
    }

    @Test
    public void encodeDecodeRoundTripAndArabicDigits() {
        String persian = "آبپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیءأإؤئة \u200c،؛«»×•…←";
        // Every listed letter, the zero-width non-joiner and the punctuation must come back
        // unchanged after encoding then decoding.
        assertEquals(persian, TextLayout.decodeArabic(TextLayout.encodeArabic(persian)));
        assertEquals("PAGE 2", TextLayout.decodeArabic(TextLayout.encodeArabic("PAGE 2")));
        assertEquals("١٤٠٥/٩/١٩", TextLayout.toArabicDigits("1405/9/19"));
        // Each Arabic-Indic digit encodes to a single byte.
        assertArrayEquals(new byte[] {-10, -1, -9}, TextLayout.encodeArabic("٠١٩"));
        // a letter the fonts lack becomes '?'
        assertArrayEquals(new byte[] {63}, TextLayout.encodeArabic("\u06c0"));
    }

    @Test
    public void lettersTakeTheirJoiningForms() {
        TextWrapper wrapper = new TextWrapper(1000, 1000);
        wrapper.layout(TextLayout.encodeArabic("سلام من بابا"));
        // initial 2, medial 3, final 1, isolated 0; alef joined to the letter before 0, alone 1
        assertArrayEquals(new byte[] {2, 3, 0, 0, 0, 2, 1, 0, 2, 0, 2, 0}, wrapper.charClasses);
    }

    /**
     * The timeout fails the test instead of letting a layout that never ends hang the run.
     */
    @Test(timeout = 20000)
    public void linesBreakAtSpacesAndNewLinesAndFillPages() {
        SpriteFont font = SpriteFont.getInstance();
        // Height of two line heights gives two lines a page, so lineIndex 1 means the text reached
        // a second page.
        TextWrapper wrapper = new TextWrapper(100, 2 * font.getLineHeight());
        byte[] text = TextLayout.encodeArabic("روز دانشجو و شب یلدا در آذر ماه\nنوروز");
        wrapper.layout(text);
        // two lines a page: each ends at a space, before the new line, or at the end of the text
        assertEquals(1, wrapper.lineIndex);
        int[] ends = {wrapper.lines[0].breaks[0], wrapper.lines[0].breaks[1], wrapper.lines[1].breaks[0], wrapper.lines[1].breaks[1]};
        assertEquals(KeyLayouts.SPACE, text[ends[0]]);
        assertEquals(KeyLayouts.SPACE, text[ends[1]]);
        // The byte after the third break is the new line, code 10.
        assertEquals(10, text[ends[2] + 1]);
        assertEquals(text.length - 1, ends[3]);
        assertTrue(ends[0] > 4 && ends[1] > ends[0] + 4);

        // a word longer than a line: on the first line of the next page too, each break is past the one before
        wrapper.layout(TextLayout.encodeArabic("با " + "ب".repeat(60)));
        // Starting at -1 lets a first break at index 0 pass.
        int last = -1;
        for (int page = 0; page <= wrapper.lineIndex; page++) {
            for (int line = 0; line < wrapper.lines[page].breakCount; line++) {
                assertTrue(wrapper.lines[page].breaks[line] > last);
                last = wrapper.lines[page].breaks[line];
            }
        }
    }

    @Test
    public void aCopyAndASingleLineDrawWhereTheyAreAsked() {
        TextLayout centred = new TextLayout(176, 0, 0, 220, 0, 0, 1);
        centred.setText(TextLayout.encodeArabic("عید نوروز"));
        assertEquals(centred.drawWrapped(null, 0, 0, true).cornerX, centred.copy().drawWrapped(null, 0, 0, true).cornerX);
        Rect line = centred.drawSingleLine(null, 10, 5);
        // With width 176 and x 10, an origin.x of 20 must give cornerX 146.
        assertEquals(176 - 10 - line.origin.x, line.cornerX);
        assertEquals(5, line.cornerY);
    }
}
