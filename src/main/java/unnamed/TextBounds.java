/*
 * Holds a width and height, which LabelItem fills from its point.
 */
package unnamed;

public class TextBounds {
    public int width;
    public int height;
}
