package unnamed;

public final class GlyphCodes {
    // the zero-width non-joiner, as encodeArabic writes it
    public static final byte ZERO_WIDTH = -48;
}
