/*
 * Holds a rectangle's origin as a LabelItem, a separate corner coordinate pair, and its width and
 * height.
 */
package unnamed;

/**
 * Rectangle container class
 */
public final class Rect {
	public LabelItem origin;
	public int cornerX;
	public int cornerY;
        public int width;
        public int height;
        
        public Rect(int x, int y, int cX, int cY, int w, int h) {
            origin = new LabelItem(x, y);
            cornerX = cX;
            cornerY = cY;
            width = w;
            height = h;
        }
        
        /**
         * Builds a new LabelItem on each call from the current corner fields.
         */
        public final LabelItem getCorner() {
            return new LabelItem(cornerX, cornerY);
        }
}
