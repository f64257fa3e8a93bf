/*
 * Lays out and draws text held as one byte per character, where negative values select
 * right-to-left glyphs in a sprite font and values up to 0x7F keep their ASCII meaning.
 * encodeArabic and decodeArabic convert between Java strings and this byte form. setText stores
 * the bytes and has the TextWrapper split them at breaks; drawWrapped then renders the
 * wrapper.lines entry chosen by lineIndex, and drawSingleLine renders the whole array on one row.
 * Both draw methods place glyphs leftward from a right-hand anchor computed by computeX, and with
 * a null Graphics they only measure.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLayout {
    /**
     * Full width in pixels; right alignment anchors at totalWidth - paddingRight, and centring
     * starts from half of that value.
     */
    private int totalWidth;
    /**
     * Added to the anchor when a segment is positioned with alignment 2, and subtracted together
     * with paddingRight to give the wrapper's width.
     */
    private int paddingLeft;
    private int paddingRight;
    /**
     * paddingTop minus paddingBottom minus paddingEnd is passed as the wrapper's second
     * constructor argument; for example 40, 4 and 6 give 30.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingEnd;

    /**
     * Supplies the per-entry breaks, breakCount and offsets, the per-byte charClasses, and the
     * font metrics that every draw call reads.
     */
    public TextWrapper wrapper;
    /**
     * Encoded bytes last passed to setText, kept by reference, so later edits to the caller's
     * array show up in drawing without re-wrapping.
     */
    private byte[] text;

    /**
     * -1 from the six-argument constructor, 1 (centred) from the seven-argument one, 0 from the
     * private one; computeX treats every value other than 1 and 2 as right alignment.
     */
    private int alignment;
    /**
     * Selects which wrapper.lines entry drawWrapped renders and must be a valid index; for values
     * above 0 the previous entry's last break decides where the first segment starts. copy() does
     * not carry it over, so a copy starts at 0.
     */
    public int lineIndex;
    /**
     * Right-hand anchor of the segment being drawn, reused by the returned Rect; it shadows the
     * startX parameter of the draw methods, which is only the inset passed to computeX.
     */
    private int startX;

    /**
     * Used only by copy(), which fills in the remaining fields; alignment 0 is treated like -1 by
     * drawWrapped.
     */
    private TextLayout() {
        alignment = 0;
        startX = 0;
    }

    public TextLayout(int width, int padLeft, int padRight, int padTop, int padBottom, int padEnd) {
        totalWidth = width;
        paddingLeft = padLeft;
        paddingRight = padRight;
        paddingTop = padTop;
        paddingBottom = padBottom;
        paddingEnd = padEnd;
        // -1 selects right alignment, with drawWrapped moving segments that pass canBreakAt onto
        // alignment 2.
        alignment = -1;
        // The wrap width excludes horizontal padding: width 176 with padLeft 4 and padRight 6
        // gives the wrapper 166.
        wrapper = new TextWrapper(width - padRight - padLeft, padTop - padBottom - padEnd);
    }

    /**
     * Same as the six-argument constructor except that alignment is fixed to 1 (centred); the
     * value of dummyAlignment is never read.
     */
    public TextLayout(int width, int padLeft, int padRight, int padTop, int padBottom, int padEnd, int dummyAlignment) {
        totalWidth = width;
        paddingLeft = padLeft;
        paddingRight = padRight;
        paddingTop = padTop;
        paddingBottom = padBottom;
        paddingEnd = padEnd;
        alignment = 1;
        wrapper = new TextWrapper(width - padRight - padLeft, padTop - padBottom - padEnd);
    }

    /**
     * drawWrapped spaces segments vertically by this height, and both draw methods report it as
     * the Rect height.
     */
    public final int getLineHeight() {
        return wrapper.metrics.lineHeight;
    }

    /**
     * Must run before either draw method, because both read text along with the wrapper's breaks
     * and charClasses; each call re-runs the wrapper layout over the whole array.
     */
    public final void setText(byte[] text) {
        this.text = text;
        wrapper.layout(text);
    }

    /**
     * Produces a layout with its own copied wrapper but the same text array; lineIndex and the
     * drawing anchor start fresh.
     */
    public final TextLayout copy() {
        TextLayout copy = new TextLayout();
        copy.totalWidth = this.totalWidth;
        copy.paddingLeft = this.paddingLeft;
        copy.paddingRight = this.paddingRight;
        copy.paddingTop = this.paddingTop;
        copy.paddingBottom = this.paddingBottom;
        copy.paddingEnd = this.paddingEnd;
        copy.wrapper = this.wrapper.copy();
        copy.alignment = this.alignment;
        // Skipped when no text was set, so the copy keeps whatever state wrapper.copy() produced;
        // otherwise layout is re-run on the copied wrapper.
        if (this.text != null) {
            copy.setText(this.text);
        }
        return copy;
    }

    // ----------------------------------------------------------------
    // compute x-position for a given alignment
    // ----------------------------------------------------------------
    private int computeX(int align, int x, int offset) {
        // Alignment 1 centres the segment: with totalWidth 176, paddingRight 4, an offsets entry
        // of 60 and x 0, the anchor is 86 + 30 = 116. The offset argument is read only for
        // alignments 1 and 2.
        if (align == 1) {
            return (totalWidth - paddingRight) / 2
                    + wrapper.lines[lineIndex].offsets[offset] / 2 + x;
        }
        if (align == 2) {
            // Alignment 2 anchors from the left: paddingLeft plus the offsets entry plus x, so
            // glyphs drawn leftward from it end at paddingLeft + x when the drawn width equals
            // that entry.
            return wrapper.lines[lineIndex].offsets[offset] + paddingLeft + x;
        }
        // Every other value, including 0 and -1, anchors at the right edge, e.g. 176 - 4 - x.
        return totalWidth - paddingRight - x;
    }

    // ----------------------------------------------------------------
    // true when no byte in [segmentStart, pos] is below 34,
    // apart from the zero-width glyph and newlines
    // ----------------------------------------------------------------
    private boolean canBreakAt(int pos, int segmentStart) {
        // Empty text never counts as breakable. Negative bytes, which include every code
        // encodeArabic gives letters, marks and digits, are below 34, so only segments made wholly
        // of bytes from 34 up (plus zero-width and newline) return true.
        if (text.length == 0) return false;
        int i = pos;
        try {
            for (; i >= segmentStart; i--) {
                if (text[i] < 34 && text[i] != GlyphCodes.ZERO_WIDTH && text[i] != 10) {
                    return false;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index outside the array prints the failing index and returns false instead of
            // throwing.
            System.out.println(i);
            return false;
        }
        return true;
    }

    private static boolean isPunctuation(byte b) {
        // Covers the non-alphanumeric printable ASCII ranges 33-47, 58-64, 91-96 and 123-126;
        // ASCII digits 48-57 and all negative glyph codes are excluded.
        return b >= 33 && b <= 47 || b >= 58 && b <= 64
                || b >= 91 && b <= 96 || b >= 123 && b < 127;
    }

    // True when pos holds punctuation directly followed by a right-to-left glyph
    private boolean isPunctuationBeforeRtl(int pos, int end) {
        // Lets a Latin run stop in front of a mark, such as ',', that sits directly before a
        // negative (right-to-left) code, so the mark joins the right-to-left flow. A zero-width
        // byte, or the text or segment end, after the mark gives false.
        if (isPunctuation(text[pos])) {
            pos++;
            if (pos >= text.length || pos > end) {
                return false;
            }
            if (text[pos] != GlyphCodes.ZERO_WIDTH) {
                return text[pos] < 0;
            }
            return false;
        }
        return false;
    }

    // ----------------------------------------------------------------
    // drawWrapped: draws the lines of the current page right to left;
    // runs of digits and latin words are drawn reversed so they read
    // left to right
    // ----------------------------------------------------------------
    public final Rect drawWrapped(Graphics g, int startX, int startY, boolean safePart) {
        // Counts the pixels drawn so far in the current segment; each glyph lands at anchor minus
        // width, so successive bytes move leftward.
        int width = 0;
        int y = startY;
        // Reset to safePart after the first segment, so with safePart false only the first break
        // of the entry is drawn; with true every break up to breakCount is drawn.
        boolean lastChance = true;

        // When the wrapper has no lines, nothing is drawn and the Rect reports width 0 at startY,
        // with x taken from the anchor left by the previous call.
        if (wrapper.lines != null) {
            for (int i = 0; i < wrapper.lines[lineIndex].breakCount && lastChance; i++) {
                lastChance = safePart;

                // A segment starts one byte after the previous break. The first segment of entry
                // lineIndex continues from the last break of entry lineIndex - 1, or from 0 for
                // entry 0. Example: breaks 9 and 20 give segments 0-9 and 10-20.
                int begin = i == 0
                        ? (lineIndex > 0
                            ? wrapper.lines[lineIndex - 1].breaks[wrapper.lines[lineIndex - 1].breakCount - 1] + 1
                            : 0)
                        : wrapper.lines[lineIndex].breaks[i - 1] + 1;

                // Only a non-empty segment resets width and moves y down one line per break index,
                // e.g. i = 2 with lineHeight 14 gives startY + 28; an empty segment keeps the
                // previous values.
                if (begin <= wrapper.lines[lineIndex].breaks[i] && begin < text.length) {
                    width = 0;
                    y = i * wrapper.metrics.lineHeight + startY;
                }

                int end = wrapper.lines[lineIndex].breaks[i];

                this.startX = computeX(alignment, startX, i);

                // Right-aligned layouts (0 or -1) move a segment that passes canBreakAt to the
                // left-based alignment 2 anchor; centred layouts never switch.
                if (alignment == 0 || alignment == -1) {
                    if (canBreakAt(wrapper.lines[lineIndex].breaks[i], begin)) {
                        this.startX = computeX(2, startX, i);
                    }
                }

                // Each branch below consumes one byte or one whole run. A byte matching no branch,
                // such as a newline (10), adds no width and draws nothing.
                for (; begin <= wrapper.lines[lineIndex].breaks[i] && begin < text.length; begin++) {
                    // Codes below -29 are single right-to-left glyphs, read from glyphs[code +
                    // 127] at column charClasses[begin]; for example, code -125 uses row 2. A
                    // zero-width code still adds its advance but is not drawn.
                    if (text[begin] < -29) {
                        width += wrapper.metrics.getAdvance(text[begin],
                                wrapper.charClasses[begin]);
                        if (text[begin] != GlyphCodes.ZERO_WIDTH && g != null) {
                            g.drawRegion(
                                    wrapper.metrics.image,
                                    wrapper.metrics.glyphs[text[begin] + 127][wrapper.charClasses[begin]].srcX,
                                    0,
                                    wrapper.metrics.glyphs[text[begin] + 127][wrapper.charClasses[begin]].srcWidth,
                                    wrapper.metrics.image.getHeight(), 0, this.startX
                                            - width, y, 0);
                        }
                    }
                    // digits: collect the run, then draw it reversed
                    else if (text[begin] < 0 && text[begin] > -11) {
                        // Codes -10 to -1 are the digits produced by encodeArabic. The run also
                        // absorbs ASCII 33-64, 91-96 and 123-126, but only when the next byte is
                        // another digit code or the byte is the last in the text. For example, -1,
                        // 47, -2 form one run of three, while -1, 47, 65 stop after -1.
                        int start = begin;
                        int count = -1;
                        while ((text[begin] > -11 && text[begin] < 0
                                || text[begin] >= 33 && text[begin] <= 64
                                || text[begin] >= 91 && text[begin] <= 96
                                || text[begin] >= 123 && text[begin] < 127)
                                && (begin + 1 >= text.length
                                    || (text[begin] < 33 || text[begin] > 64)
                                        && (text[begin] < 91 || text[begin] > 96)
                                        && (text[begin] < 123 || text[begin] >= 127)
                                    || text[begin + 1] > -11 && text[begin + 1] < 0)) {
                            count++;
                            begin++;
                            // Stops at the segment end, so a run never crosses into the next
                            // break's bytes.
                            if (begin >= text.length || begin > end) {
                                break;
                            }
                        }
                        // Drawing from the run's last byte to its first puts the last byte nearest
                        // the anchor. For -1, 47, -2, the -2 glyph is drawn first and -1 ends up
                        // leftmost, so the run reads left to right.
                        for (; count >= 0; count--) {
                            width += wrapper.metrics.getAdvance(text[start + count],
                                    wrapper.charClasses[start + count]);
                            if (text[start + count] != GlyphCodes.ZERO_WIDTH && g != null) {
                                g.drawRegion(
                                        wrapper.metrics.image,
                                        wrapper.metrics.glyphs[text[start + count] + 127][wrapper.charClasses[start + count]].srcX,
                                        0,
                                        wrapper.metrics.glyphs[text[start + count] + 127][wrapper.charClasses[start + count]].srcWidth,
                                        wrapper.metrics.image.getHeight(), 0, this.startX
                                                - width, y, 0);
                            }
                        }
                        // Steps back one byte because the outer for loop increments begin, so
                        // scanning resumes at the first byte after the run.
                        begin--;
                    }
                    // single punctuation mark
                    else if (isPunctuation(text[begin])) {
                        // A lone mark outside a digit run is drawn in right-to-left order, just
                        // like a glyph.
                        width += wrapper.metrics.getAdvance(text[begin],
                                wrapper.charClasses[begin]);
                        if (g != null) {
                            g.drawRegion(
                                    wrapper.metrics.image,
                                    wrapper.metrics.glyphs[text[begin] + 127][wrapper.charClasses[begin]].srcX,
                                    0,
                                    wrapper.metrics.glyphs[text[begin] + 127][wrapper.charClasses[begin]].srcWidth,
                                    wrapper.metrics.image.getHeight(), 0, this.startX
                                            - width, y, 0);
                        }
                    }
                    // latin word: collect it, then draw it reversed
                    else if (text[begin] >= 33) {
                        // Any other byte from 33 up starts a Latin run over bytes from 33 up and
                        // zero-width codes. The run ends at a lower byte, at the segment end, or
                        // before a mark that precedes a right-to-left code. For example, 'a', 'b',
                        // ',', -125 gives the run "ab", then ',' alone, then the glyph.
                        int start = begin;
                        int count = -1;
                        while (text[begin] >= 33 || text[begin] == GlyphCodes.ZERO_WIDTH) {
                            count++;
                            begin++;
                            if (begin >= text.length || begin > end) {
                                break;
                            }
                            if (isPunctuationBeforeRtl(begin, end)) {
                                break;
                            }
                        }
                        // Drawn back to front like digit runs, so in "ab" the 'b' sits nearest the
                        // anchor and 'a' to its left, reading left to right.
                        for (; count >= 0; count--) {
                            width += wrapper.metrics.getAdvance(text[start + count],
                                    wrapper.charClasses[start + count]);
                            if (text[start + count] != GlyphCodes.ZERO_WIDTH && g != null) {
                                g.drawRegion(
                                        wrapper.metrics.image,
                                        wrapper.metrics.glyphs[text[start + count] + 127][wrapper.charClasses[start + count]].srcX,
                                        0,
                                        wrapper.metrics.glyphs[text[start + count] + 127][wrapper.charClasses[start + count]].srcWidth,
                                        wrapper.metrics.image.getHeight(), 0, this.startX
                                                - width, y, 0);
                            }
                        }
                        // Same step back as for digit runs, so the outer loop resumes at the byte
                        // that ended the word.
                        begin--;
                    }
                }
            }
        }
        // Describes only the last non-empty segment: its width, the line height, its left edge
        // (anchor minus width) and its y.
        return new Rect(width, getLineHeight(), this.startX - width, y, 0, 0);
    }

	public final Rect drawSingleLine(Graphics g, int startX, int startY) {
		int y = startY;
		int width = 0;

		// Alignment 0 always anchors at totalWidth - paddingRight - startX and never reads the
		// offset argument, so empty text (offset -1) is harmless here.
		this.startX = computeX(0, startX, text.length - 1);

		int i = 0;
		// Draws every byte leftward in storage order, with no wrapping and no run reversal, so a
		// Latin "ab" appears as "ba" here, unlike in drawWrapped.
		while (i < text.length) {
			// A newline (10) takes the width of Resources.entImage and, when g is set, draws that
			// image in its place; without the image it takes no space.
			if (text[i] != 10)
				width += wrapper.metrics.getAdvance(text[i],
						wrapper.charClasses[i]);
			else if (Resources.entImage != null)
				width += Resources.entImage.getWidth();
			// With g null the loop only measures, and the returned width is the total for the
			// whole text.
			if (text[i] != GlyphCodes.ZERO_WIDTH && g != null) {
				if (text[i] != 10) {
					g.drawRegion(
							wrapper.metrics.image,
							wrapper.metrics.glyphs[text[i] + 127][wrapper.charClasses[i]].srcX,
							0,
							wrapper.metrics.glyphs[text[i] + 127][wrapper.charClasses[i]].srcWidth,
							wrapper.metrics.image.getHeight(), 0, this.startX - width, y,
							0);
				} else if (Resources.entImage != null) {
					g.drawImage(Resources.entImage, this.startX - width, y, 0);
				}
			}
			i++;
		}
		// For empty text the loop never runs, and the Rect has width 0 with its x at the anchor.
		return new Rect(width, getLineHeight(), this.startX - width, y, 0, 0);
	}

    // ----------------------------------------------------------------
    // Arabic/persian unicode -> glyph index encoding
    // ----------------------------------------------------------------
    public static String toArabicDigits(String str) {
        String arabicDigits;
        // Replaces each ASCII digit with the Arabic-Indic digit U+0660-U+0669 of the same value.
        // encodeArabic maps zero to -10 and one to nine to -1 to -9, so "15" becomes bytes -1, -5
        // after encoding.
        arabicDigits = str.replace('0', '\u0660');
        arabicDigits = arabicDigits.replace('1', '\u0661');
        arabicDigits = arabicDigits.replace('2', '\u0662');
        arabicDigits = arabicDigits.replace('3', '\u0663');
        arabicDigits = arabicDigits.replace('4', '\u0664');
        arabicDigits = arabicDigits.replace('5', '\u0665');
        arabicDigits = arabicDigits.replace('6', '\u0666');
        arabicDigits = arabicDigits.replace('7', '\u0667');
        arabicDigits = arabicDigits.replace('8', '\u0668');
        arabicDigits = arabicDigits.replace('9', '\u0669');
        return arabicDigits;
    }

    public static byte[] encodeArabic(String str) {
        char[] chars = str.toCharArray();
        // Exactly one byte per UTF-16 char, so the result length always equals str.length().
        byte[] result = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Chars up to 0x7F keep their own value through this cast; each char matched below has
            // this value overwritten with its glyph code.
            result[i] = (byte) chars[i];

            if (chars[i] == '\u0623') {
                result[i] = -127;
            } else if (chars[i] == '\u0625') {
                result[i] = -126;
            }
            else if (chars[i] == '\u0624') {
                result[i] = -117;
            } else if (chars[i] == '\u0627') {
                result[i] = -125;
            } else if (chars[i] == '\u0622') {
                result[i] = -124;
            } else if (chars[i] == '\u0628') {
                result[i] = -115;
            } else if (chars[i] == '\u067e') {
                result[i] = -114;
            } else if (chars[i] == '\u062a') {
                result[i] = -113;
            } else if (chars[i] == '\u062b') {
                result[i] = -112;
            } else if (chars[i] == '\u062c') {
                result[i] = -111;
            } else if (chars[i] == '\u0686') {
                result[i] = -110;
            } else if (chars[i] == '\u062d') {
                result[i] = -109;
            } else if (chars[i] == '\u062e') {
                result[i] = -108;
            } else if (chars[i] == '\u062f') {
                result[i] = -123;
            } else if (chars[i] == '\u0630') {
                result[i] = -122;
            } else if (chars[i] == '\u0631') {
                result[i] = -121;
            } else if (chars[i] == '\u0632') {
                result[i] = -120;
            } else if (chars[i] == '\u0698') {
                result[i] = -119;
            } else if (chars[i] == '\u0633') {
                result[i] = -107;
            } else if (chars[i] == '\u0634') {
                result[i] = -106;
            } else if (chars[i] == '\u0635') {
                result[i] = -105;
            } else if (chars[i] == '\u0636') {
                result[i] = -104;
            } else if (chars[i] == '\u0637') {
                result[i] = -103;
            } else if (chars[i] == '\u0638') {
                result[i] = -102;
            } else if (chars[i] == '\u0639') {
                result[i] = -101;
            } else if (chars[i] == '\u063A') {
                result[i] = -100;
            } else if (chars[i] == '\u0641') {
                result[i] = -99;
            } else if (chars[i] == '\u06A4') {
                result[i] = -98;
            } else if (chars[i] == '\u0642') {
                result[i] = -97;
            } else if (chars[i] == '\u06A9') {
                result[i] = -96;
            } else if (chars[i] == '\u0643') {
                result[i] = -95;
            } else if (chars[i] == '\u06AF') {
                result[i] = -94;
            } else if (chars[i] == '\u0644') {
                result[i] = -93;
            } else if (chars[i] == '\u0645') {
                result[i] = -92;
            } else if (chars[i] == '\u0646') {
                result[i] = -91;
            } else if (chars[i] == '\u0648') {
                result[i] = -118;
            } else if (chars[i] == '\u0647') {
                result[i] = -90;
            } else if (chars[i] == '\u0629') {
                result[i] = -116;
            } else if (chars[i] == '\u06CC') {
                result[i] = -89;
            } else if (chars[i] == '\u064A') {
                result[i] = -88;
            } else if (chars[i] == '\u0626') {
                result[i] = -87;
            } else if (chars[i] == '\u0640') {
                result[i] = -86;
            } else if (chars[i] == '\u064E') {
                result[i] = -70;
            } else if (chars[i] == '\u0650') {
                result[i] = -69;
            } else if (chars[i] == '\u064F') {
                result[i] = -68;
            } else if (chars[i] == '\u064B') {
                result[i] = -67;
            } else if (chars[i] == '\u064D') {
                result[i] = -66;
            } else if (chars[i] == '\u064C') {
                result[i] = -65;
            } else if (chars[i] == '\u0651') {
                result[i] = -64;
            } else if (chars[i] == '\u065A') {
                result[i] = -63;
            } else if (chars[i] == '\u05A2') {
                result[i] = -62;
            } else if (chars[i] == '\u0621') {
                result[i] = -49;
            }
            else if (chars[i] == 0x20) {
                result[i] = KeyLayouts.SPACE;
            } else if (chars[i] == '\u200c') {
                // U+200C gets GlyphCodes.ZERO_WIDTH, which the draw methods advance over without
                // drawing a glyph.
                result[i] = GlyphCodes.ZERO_WIDTH;
            } else if (chars[i] == 0x060C) {
                result[i] = -47;
            } else if (chars[i] == 0X061B) {
                result[i] = -46;
            } else if (chars[i] == 0x00BB) {
                result[i] = -45;
            } else if (chars[i] == 0x00AB) {
                result[i] = -44;
            } else if (chars[i] == 0x00D7) {
                result[i] = -43;
            } else if (chars[i] == 0x2022) {
                result[i] = -42;
            } else if (chars[i] == 0x2026) {
                result[i] = -41;
            }
            else if (chars[i] == 0x2190) {
                result[i] = -40;
            }
            else if (chars[i] == 0x0660) {
                // Digit codes fill -10 to -1, the range drawWrapped collects into left-to-right
                // digit runs.
                result[i] = -10;
            } else if (chars[i] == 0x0661) {
                result[i] = -1;
            } else if (chars[i] == 0x0662) {
                result[i] = -2;
            } else if (chars[i] == 0x0663) {
                result[i] = -3;
            } else if (chars[i] == 0x0664) {
                result[i] = -4;
            } else if (chars[i] == 0x0665) {
                result[i] = -5;
            } else if (chars[i] == 0x0666) {
                result[i] = -6;
            } else if (chars[i] == 0x0667) {
                result[i] = -7;
            } else if (chars[i] == 0x0668) {
                result[i] = -8;
            } else if (chars[i] == 0x0669) {
                result[i] = -9;
            }
            else if (chars[i] > '\u007f') {
                // Any other char above 0x7F becomes byte 63 and decodes back as char 63.
                result[i] = 63;
            }
        }
        return result;
    }

    public static String decodeArabic(byte[] data) {
        char[] chars = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            // Bytes not in the table are widened with sign extension, so an unlisted negative byte
            // such as -30 becomes char 0xFFE2, while non-negative bytes come back unchanged.
            chars[i] = (char) data[i];

            if (data[i] == -127) {
                chars[i] = '\u0623';
            } else if (data[i] == -126) {
                chars[i] = '\u0625';
            }
            else if (data[i] == -117) {
                chars[i] = '\u0624';
            } else if (data[i] == -125) {
                chars[i] = '\u0627';
            } else if (data[i] == -124) {
                chars[i] = '\u0622';
            } else if (data[i] == -115) {
                chars[i] = '\u0628';
            } else if (data[i] == -114) {
                chars[i] = '\u067e';
            } else if (data[i] == -113) {
                chars[i] = '\u062a';
            } else if (data[i] == -112) {
                chars[i] = '\u062b';
            } else if (data[i] == -111) {
                chars[i] = '\u062c';
            } else if (data[i] == -110) {
                chars[i] = '\u0686';
            } else if (data[i] == -109) {
                chars[i] = '\u062d';
            } else if (data[i] == -108) {
                chars[i] = '\u062e';
            } else if (data[i] == -123) {
                chars[i] = '\u062f';
            } else if (data[i] == -122) {
                chars[i] = '\u0630';
            } else if (data[i] == -121) {
                chars[i] = '\u0631';
            } else if (data[i] == -120) {
                chars[i] = '\u0632';
            } else if (data[i] == -119) {
                chars[i] = '\u0698';
            } else if (data[i] == -107) {
                chars[i] = '\u0633';
            } else if (data[i] == -106) {
                chars[i] = '\u0634';
            } else if (data[i] == -105) {
                chars[i] = '\u0635';
            } else if (data[i] == -104) {
                chars[i] = '\u0636';
            } else if (data[i] == -103) {
                chars[i] = '\u0637';
            } else if (data[i] == -102) {
                chars[i] = '\u0638';
            } else if (data[i] == -101) {
                chars[i] = '\u0639';
            } else if (data[i] == -100) {
                chars[i] = '\u063A';
            } else if (data[i] == -99) {
                chars[i] = '\u0641';
            } else if (data[i] == -98) {
                chars[i] = '\u06A4';
            } else if (data[i] == -97) {
                chars[i] = '\u0642';
            } else if (data[i] == -96) {
                chars[i] = '\u06A9';
            } else if (data[i] == -95) {
                chars[i] = '\u0643';
            } else if (data[i] == -94) {
                chars[i] = '\u06AF';
            } else if (data[i] == -93) {
                chars[i] = '\u0644';
            } else if (data[i] == -92) {
                chars[i] = '\u0645';
            } else if (data[i] == -91) {
                chars[i] = '\u0646';
            } else if (data[i] == -118) {
                chars[i] = '\u0648';
            } else if (data[i] == -90) {
                chars[i] = '\u0647';
            } else if (data[i] == -116) {
                chars[i] = '\u0629';
            } else if (data[i] == -89) {
                chars[i] = '\u06CC';
            } else if (data[i] == -88) {
                chars[i] = '\u064A';
            } else if (data[i] == -87) {
                chars[i] = '\u0626';
            } else if (data[i] == -86) {
                chars[i] = '\u0640';
            } else if (data[i] == -70) {
                chars[i] = '\u064E';
            } else if (data[i] == -69) {
                chars[i] = '\u0650';
            } else if (data[i] == -68) {
                chars[i] = '\u064F';
            } else if (data[i] == -67) {
                chars[i] = '\u064B';
            } else if (data[i] == -66) {
                chars[i] = '\u064D';
            } else if (data[i] == -65) {
                chars[i] = '\u064C';
            } else if (data[i] == -64) {
                chars[i] = '\u0651';
            } else if (data[i] == -63) {
                chars[i] = '\u065A';
            } else if (data[i] == -62) {
                chars[i] = '\u05A2';
            } else if (data[i] == -49) {
                chars[i] = '\u0621';
            }
            else if (data[i] == KeyLayouts.SPACE) {
                chars[i] = 0x20;
            } else if (data[i] == GlyphCodes.ZERO_WIDTH) {
                chars[i] = '\u200c';
            } else if (data[i] == -47) {
                chars[i] = 0x060C;
            } else if (data[i] == -46) {
                chars[i] = 0X061B;
            } else if (data[i] == -45) {
                chars[i] = 0x00BB;
            } else if (data[i] == -44) {
                chars[i] = 0x00AB;
            } else if (data[i] == -43) {
                chars[i] = 0x00D7;
            } else if (data[i] == -42) {
                chars[i] = 0x2022;
            } else if (data[i] == -41) {
                chars[i] = 0x2026;
            } else if (data[i] == -40) {
                chars[i] = 0x2190;
            }
            else if (data[i] == -10) {
                chars[i] = 0x0660;
            } else if (data[i] == -1) {
                chars[i] = 0x0661;
            } else if (data[i] == -2) {
                chars[i] = 0x0662;
            } else if (data[i] == -3) {
                chars[i] = 0x0663;
            } else if (data[i] == -4) {
                chars[i] = 0x0664;
            } else if (data[i] == -5) {
                chars[i] = 0x0665;
            } else if (data[i] == -6) {
                chars[i] = 0x0666;
            } else if (data[i] == -7) {
                chars[i] = 0x0667;
            } else if (data[i] == -8) {
                chars[i] = 0x0668;
            } else if (data[i] == -9) {
                chars[i] = 0x0669;
            }
        }
        return new String(chars);
    }

    public final void reset() {
        // Zeroes paddingEnd, paddingLeft, paddingRight and paddingBottom but not paddingTop or
        // totalWidth. The wrapper keeps the width it was built with, so only computeX and
        // getAvailableWidth see the change.
        this.paddingEnd = 0;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
    }

    // Getters/Setters ----------------------------------
    public final int getAvailableWidth() {
        // Equals the width the constructors gave the wrapper until reset zeroes the paddings,
        // after which it returns totalWidth.
        return totalWidth - paddingLeft - paddingRight;
    }

    public final int getTotalWidth() {
        return totalWidth;
    }

    public final void setFont(SpriteFont font) {
        // Swaps the sprite font that supplies advances, glyph regions, the image and line height
        // to both draw methods; existing breaks stay as computed until setText runs the wrapper
        // again.
        wrapper.metrics = font;
    }
}
