/*
 * Builds one menu row per label, each pairing that label with the same icon image, and derives a
 * shared row height from the icon.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuModel {
   public ImageLabel[] items;
   public int selectedIndex = 0;
   public int itemHeight;
   private Image iconImage;

   /**
    * If the icon cannot be read, a 50x50 image holding a filled circle stands in.
    */
   public MenuModel(String iconPath, String[] labels, int mode) {
      try {
         this.iconImage = Image.createImage(iconPath);
      } catch (IOException e) {
         this.iconImage = Image.createImage(50, 50);
         Graphics g = this.iconImage.getGraphics();
         g.setColor(16711680);
         g.fillArc(0, 0, 50, 50, 0, 360);
      }

      int maxHeight = 0;
      this.items = new ImageLabel[labels.length];

      for (int i = 0; i < labels.length; ++i) {
         this.items[i] = new ImageLabel(this.iconImage, labels[i]);
         this.items[i].getImageHeight();
         if (maxHeight < this.items[i].image.getHeight()) {
            maxHeight = this.items[i].image.getHeight();
         }
      }

      // Every row shares one icon, so maxHeight is that icon's height. Rows are 10 pixels taller,
      // so the 50-pixel fallback gives 60.
      this.itemHeight = maxHeight + 10;
   }
}
