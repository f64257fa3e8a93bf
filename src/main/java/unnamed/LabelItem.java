package unnamed;

/**
 * A point, read as a width and height where it is the far corner of drawn text
 */
public final class LabelItem extends TextBounds {
    public int x;
    public int y;

    /**
     * width and height copy x and y only here. Later writes to x or y leave them as they were.
     */
    public LabelItem(int x, int y) {
        this.x = x;
        this.y = y;
        width = x;
        height = y;
    }
}
