/*
 * Pairs a menu row's icon image with its label text and reports the icon's height.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLabel {
   Image image;
   String label;

   public ImageLabel(Image image, String label) {
      this.image = image;
      this.label = label;
   }

   public final int getImageHeight() {
      return this.image.getHeight();
   }
}
