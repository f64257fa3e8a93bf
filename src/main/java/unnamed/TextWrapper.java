/*
 * Breaks a byte-encoded text into segments no wider than maxWidth and measures each one. layout
 * walks the bytes once. For each byte it picks a glyph form (charClasses) from its neighbours,
 * sums advances from metrics, and writes the last index of every segment into chained
 * IndexBuffers. When a width would pass maxWidth, it searches back, no further than the previous
 * break, for a place to break. A second pass sums the advances between consecutive breaks into
 * each buffer's offsets. The results stay in lines, lineIndex and charClasses until the next
 * layout call overwrites them.
 */
package unnamed;

public final class TextWrapper {
    private int maxWidth;
    int pageHeight;
    public SpriteFont metrics;

    private byte[] text;
    /**
     * Form index for each byte of text, chosen in layout and passed as the second argument of
     * getAdvance; bytes that match no case keep the default 0.
     */
    byte[] charClasses;
    /**
     * Chained break buffers: when one buffer's breaks array fills, the next slot gets a new
     * IndexBuffers and segment numbering continues there; only slots 0 to lineIndex are filled.
     */
    IndexBuffers[] lines;
    /**
     * Next free slot in lines[lineIndex].breaks while layout runs.
     */
    private int breakIndex = 0;

    /**
     * After layout, the index of the last buffer in lines that holds breaks.
     */
    public int lineIndex;

    public TextWrapper(int maxWidth, int pageHeight) {
        this.maxWidth = maxWidth;
        this.pageHeight = pageHeight;
        this.metrics = SpriteFont.getInstance();
    }

    /**
     * Used only by copy, which sets the fields itself.
     */
    private TextWrapper() {

    }

    /**
     * Carries over the width, the height and the same metrics reference, but no text or layout
     * result, so layout must run on the copy before its lines are read.
     */
    public final TextWrapper copy() {
        TextWrapper other = new TextWrapper();
        other.maxWidth = maxWidth;
        other.pageHeight = pageHeight;
        other.metrics = metrics;
        return other;
    }

    /**
     * Resets all earlier layout state. Within each buffer, break b ends a segment that starts one
     * past break b-1, or one past the last break of the previous buffer, or at 0.
     */
    public final void layout(byte[] text) {
        // Set class properties.
        this.text = text;
        lines = new IndexBuffers[100];
        charClasses = new byte[text.length];
        breakIndex = 0;

        // Create a line index buffer and initialize the first line and break offset.
        lines[0] = new IndexBuffers(this);
        lineIndex = 0;
        // Gives slot 0 a value before any break exists; the first recorded break overwrites it,
        // and for empty text it is the only break value written.
        lines[0].breaks[0] = -1;

        // A variable to track the number of pixels placed in the current line since the last break position was set.
        int lineLength = 0;

        // Iterate over the text, one character at a time.
        int pos = 0;
        while(pos < text.length) {
            // A variable to track the number of pixels added by the current character.
            int wordLength = 0;

            // Finds the nearest byte before pos outside -70 to -51, skipping those bytes so they
            // never count as neighbours; with none, Byte.MIN_VALUE marks the start of the text.
            int i = pos;
            byte previous;
            while(true) {
                if(--i >= 0) {
                    if (text[i] >= -0x46 && text[i] < -0x32) {
                        continue;
                    }
                    previous = text[i];
                } else {
                    previous = Byte.MIN_VALUE;
                }
                break;
            }

            // Same search forward; reaching the end yields Byte.MIN_VALUE, which lies outside
            // every neighbour range tested below.
            i = pos;
            byte next;
            while(true) {
                if(++i != text.length) {
                    if(text[i] >= -0x46 && text[i] < -0x32)
                        continue;
                    next = text[i];
                } else next = Byte.MIN_VALUE;
                break;
            }

            // Bytes -127 to -116 take form 0 after a byte in -115 to -71, and form 1 otherwise.
            if(text[pos] > -0x80 && text[pos] <= -0x74) {
                if (previous > -0x74 && previous < -0x46) {
                    wordLength += metrics.getAdvance(text[pos], 0);
                    charClasses[pos] = 0;
                } else {
                    wordLength += metrics.getAdvance(text[pos], 1);
                    charClasses[pos] = 1;
                }
            }
            else if(text[pos] > -0x74 && text[pos] < -0x46) {
                // Bytes -115 to -71 take their form from both neighbours: a previous byte in
                // -115..-71 with a next byte in -127..-71 gives 3, only the previous gives 1, only
                // the next gives 2, neither gives 0. Three bytes of -100 in a row get 2, 3 and 1,
                // because the neighbour beyond each end is Byte.MIN_VALUE.
                if(previous > -0x74 && previous < -0x46) {
                    if(next > -0x80 && next < -0x46) {
                        wordLength += metrics.getAdvance(text[pos], 3);
                        charClasses[pos] = 3;
                    } else {
                        wordLength += metrics.getAdvance(text[pos], 1);
                        charClasses[pos] = 1;
                    }
                } else if(next > -0x80 && next < -0x46) {
                    wordLength += metrics.getAdvance(text[pos], 2);
                    charClasses[pos] = 2;
                } else {
                    wordLength += metrics.getAdvance(text[pos], 0);
                    charClasses[pos] = 0;
                }
            }
            else if(text[pos] > -0x47 && text[pos] < -0x32) {
                // Bytes -70 to -51, the ones the neighbour search skips, add no width.
                charClasses[pos] = 0;
            }
            else if(text[pos] == KeyLayouts.SPACE) {
                wordLength += metrics.getAdvance(text[pos], 0);
                charClasses[pos] = 0;
            }
            else if(text[pos] == GlyphCodes.ZERO_WIDTH) {
                charClasses[pos] = 0;
            }
            else if(text[pos] > -0x32 && text[pos] < -0x27) {
                wordLength += metrics.getAdvance(text[pos], 0);
                charClasses[pos] = 0;
            }
            else if(text[pos] > -0x28 && text[pos] < -0x1d) {
                wordLength += metrics.getAdvance(text[pos], 0);
                charClasses[pos] = 0;
            }
            else if(text[pos] >= -0xa) {
                if((text[pos] >= 0x21 && text[pos] <= 0x40)
                        || (text[pos] >= 0x5b && text[pos] <= 0x60)
                        || (text[pos] >= 0x7b && text[pos] < 0x7f)) {
                    wordLength += metrics.getAdvance(text[pos], 0);
                    charClasses[pos] = 0;
                }
                else if(text[pos] == 0xa) {
                    // Ends the current segment on the byte before the newline, then writes pos
                    // into the next slot as a placeholder. Every later break, and the end-of-text
                    // step, overwrites that slot, so the newline opens the next segment. A newline
                    // at index 2 records break 1; if the text ends at index 4, the next break is
                    // 4, giving segments 0..1 and 2..4.
                    lines[lineIndex].breaks[breakIndex] = pos - 1;
                    breakIndex += 1;
                    // When the breaks array is full, its count is sealed and numbering goes on at
                    // slot 0 of a fresh buffer, after doubling lines if needed.
                    if(breakIndex >= lines[lineIndex].breaks.length) {
                        lines[lineIndex].breakCount = breakIndex;
                        breakIndex = 0;
                        lineIndex += 1;
                        if(lineIndex >= lines.length) {
                            lines = growLines();
                        }
                        lines[lineIndex] = new IndexBuffers(this);
                    }
                    lines[lineIndex].breaks[breakIndex] = pos;
                    lineLength = 0;
                    wordLength = 0;
                }

                else if(text[pos] > 0x20) {
                    // Consumes a whole run of bytes above 0x20, plus KeyLayouts.SPACE, each at
                    // form 0, so the run is measured as one unit and wrapped inside itself when it
                    // overflows.
                    int stringLength = 0;
                    while(true) {
                        if(text[pos] < 0x21 && text[pos] != KeyLayouts.SPACE) {
                            break;
                        }

                        stringLength += metrics.getAdvance(text[pos], 0);
                        charClasses[pos] = 0;

                        // The backward search is bounded by the previous break, the last break of
                        // the previous buffer, or index 0, and never stops on that bound itself.
                        if(lineLength + wordLength + stringLength > maxWidth) {
                            i = 0;
                            if(breakIndex - 1 >= 0) {
                                i = lines[lineIndex].breaks[breakIndex - 1];
                            } else if (lineIndex > 0) {
                                // the first line of a page: the search stops at the last break of the page before
                                i = lines[lineIndex - 1].breaks[lines[lineIndex - 1].breakCount - 1];
                            }

                            int space = -1;

                            for(int j = pos; j >= i+1; j -= 1) {
                                if (text[j] == KeyLayouts.SPACE || text[j] < 0x22) {
                                    space = j;
                                    break;
                                }
                            }
                            // With no candidate the break falls on pos - 1, and the pos += 1 below
                            // resumes at the byte that overflowed, so that byte opens the next
                            // segment. With a candidate at 15 after a break at 9, the break is 15
                            // and scanning restarts at 16, measuring those bytes again.
                            if(space == -1) {
                                // No break point in the current line => Break before the current character.
                                pos -= 1;
                                lines[lineIndex].breaks[breakIndex] = pos;
                            }
                            else {
                                // Break after the last space.
                                lines[lineIndex].breaks[breakIndex] = space;
                                pos = space;
                            }
                            breakIndex += 1;
                            if(breakIndex >= lines[lineIndex].breaks.length) {
                                lines[lineIndex].breakCount = breakIndex;
                                breakIndex = 0;
                                lineIndex += 1;
                                if(lineIndex >= lines.length) {
                                    lines = growLines();
                                }
                                lines[lineIndex] = new IndexBuffers(this);
                            }
                            // All widths restart at zero because the new segment begins right
                            // after the break.
                            stringLength = 0;
                            wordLength = 0;
                            lineLength = 0;
                        }
                        pos += 1;
                        // Reaching the end inside a run closes the last segment here; the outer
                        // loop writes the same values again after pos steps back and forward.
                        if(pos >= text.length) {
                            // End of text inside a word.
                            lines[lineIndex].breakCount = breakIndex+1;
                            lines[lineIndex].breaks[breakIndex] = pos-1;
                            break;
                        }
                    }
                    lineLength += stringLength;
                    // Steps back one so the outer pos += 1 lands on the byte that stopped the run.
                    pos -= 1;
                }

                else if(text[pos] >= -0xa && text[pos] < 0) {
                    // Same wrapping scheme for a run of -10 to -1 bytes mixed with ASCII
                    // punctuation and digits; here any byte outside those sets is a break
                    // candidate.
                    int decLength = 0;
                    while(true) {
                        if(!(text[pos] >= -0xa && text[pos] < 0) && !(text[pos] >= 0x21 && text[pos] < 0x41) && !(text[pos] >= 0x5b && text[pos] < 0x61) && !(text[pos] >= 0x7b && text[pos] < 0x7f)) {
                            break;
                        }

                        decLength += metrics.getAdvance(text[pos], 0);
                        charClasses[pos] = 0;

                        if (lineLength + wordLength + decLength > maxWidth) {
                            i = 0;
                            if (breakIndex - 1 >= 0) {
                                i = lines[lineIndex].breaks[breakIndex - 1];
                            } else if (lineIndex > 0) {
                                i = lines[lineIndex - 1].breaks[lines[lineIndex - 1].breakCount - 1];
                            }

                            int space = -1;
                            for (int j = pos; j >= i + 1; j -= 1) {
                                if (!(text[j] >= -0xa && text[j] < 0) && !(text[j] >= 0x21 && text[j] < 0x41) && !(text[j] >= 0x5b && text[j] < 0x61) && !(text[j] >= 0x7b && text[j] < 0x7f)) {
                                    space = j;
                                    break;
                                }
                            }
                            if (space == -1) {
                                // No break point in the current line => Break before the current character.
                                pos -= 1;
                                lines[lineIndex].breaks[breakIndex] = pos;
                            } else {
                                // Break after the last character outside the sequence.
                                lines[lineIndex].breaks[breakIndex] = space;
                                pos = space;
                            }
                            breakIndex += 1;
                            if (breakIndex >= lines[lineIndex].breaks.length) {
                                lines[lineIndex].breakCount = breakIndex;
                                breakIndex = 0;
                                lineIndex += 1;
                                if (lineIndex >= lines.length) {
                                    lines = growLines();
                                }
                                lines[lineIndex] = new IndexBuffers(this);
                            }
                            decLength = 0;
                            wordLength = 0;
                            lineLength = 0;
                        }
                        pos += 1;
                        if(pos >= text.length) {
                            lines[lineIndex].breakCount = breakIndex + 1;
                            lines[lineIndex].breaks[breakIndex] = pos - 1;
                            break;
                        }
                    }
                    lineLength += decLength;
                    pos -= 1;
                }
            }

            // Wrap check for a single measured byte: candidates are SPACE or any byte of 0x22 or
            // more, searched back to the same bound as for runs.
            if(wordLength + lineLength > maxWidth) {
                i = 0;
                if(breakIndex - 1 >= 0) {
                    i = lines[lineIndex].breaks[breakIndex-1];
                } else if (lineIndex > 0) {
                    i = lines[lineIndex - 1].breaks[lines[lineIndex - 1].breakCount - 1];
                }

                int space = -1;
                for(int j = pos; j >= i+1; j -= 1) {
                    if(text[j] == KeyLayouts.SPACE || text[j] >= 0x22) {
                        space = j;
                        break;
                    }
                }
                if(space == -1) {
                    // No break point in the current line => Break before the current character.
                    pos -= 1;
                    lines[lineIndex].breaks[breakIndex] = pos;
                }
                else {
                    // Break after the found position.
                    lines[lineIndex].breaks[breakIndex] = space;
                    pos = space;
                }
                breakIndex += 1;
                if(breakIndex >= lines[lineIndex].breaks.length) {
                    lines[lineIndex].breakCount = breakIndex;
                    breakIndex = 0;
                    lineIndex += 1;
                    if(lineIndex >= lines.length) {
                        lines = growLines();
                    }
                    lines[lineIndex] = new IndexBuffers(this);
                }
                // Only lineLength restarts; the current byte's width is then added as the first
                // width of the new segment.
                lineLength = 0;
            }
            lineLength += wordLength;
            pos += 1;
            // Closing the final segment at the last index makes breakCount one past the slot just
            // written.
            if(pos >= text.length) {
                // End of text.
                lines[lineIndex].breakCount = breakIndex+1;
                lines[lineIndex].breaks[breakIndex] = pos-1;
            }
        }

        // Compute line widths from the break indices.
        if(text.length > 0)
            for(int r = 0; r <= lineIndex; r += 1) {
                // Runs only after charClasses is complete: each segment's width is the sum of
                // advances from its start up to and including its break, stored in offsets at the
                // break's slot.
                for(int b = 0; b < lines[r].breakCount; b += 1) {
                    int start = 0;
                    int end = 0;
                    if(b > 0)
                        start = lines[r].breaks[b-1]+1;
                    else if (r > 0)
                        start = lines[r-1].breaks[lines[r-1].breakCount-1]+1;
                    end = lines[r].breaks[b];

                    // Compute line width by accumulating character widths.
                    int count = 0;
                    for(int i = start; i <= end; i += 1) {
                        count += metrics.getAdvance(text[i], charClasses[i]);
                    }

                    lines[r].offsets[b] = count;
                }
            }
    }

    private IndexBuffers[] growLines() {
        // Doubles capacity, e.g. 100 to 200 slots, keeping existing buffers at the same indices;
        // callers assign the result to lines.
        IndexBuffers[] newLines = new IndexBuffers[lines.length << 1];
        for(int i = 0; i < lines.length; i += 1) {
            newLines[i] = lines[i];
        }
        return newLines;
    }
}
