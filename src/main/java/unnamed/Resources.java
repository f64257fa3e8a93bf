/*
 * Holds program-wide static state: the MIDlet used for Display lookups, calendar event and
 * reminder data, asset paths, the current option, and integer tables fixed at class load. One of
 * the two asset-path methods must run before screens read fontDir or the other paths. Both methods
 * set the same fields, so whichever ran last decides. applyOption turns a saved option byte into a
 * key layout.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Resources {
   /**
    * Must be set before any screen calls Display.getDisplay with it.
    */
   public static MIDlet midlet;
   public static calendar.IniEntry[] solarEvents;
   public static calendar.IniEntry[] lunarEvents;
   public static calendar.IniEntry[] gregorianEvents;
   public static calendar.ReminderStore reminderStore;
   public static int[] group1Ids;
   public static int[] group2Ids;
   private static int[] levelsOrder;
   public static String bgPath1;
   public static String bgPath2;
   public static String bgPath3;
   public static String bgPath4;
   public static String spritePath;
   public static String sprite2Path;
   public static String exitIconPath;
   public static String todayIconPath;
   public static String noteIconPath;
   public static String note1IconPath;
   public static String leftIconPath;
   public static String centerIconPath;
   public static String rightIconPath;
   public static String font1Name;
   public static String fontDir;
   public static String font2Name;
   public static String font3Name;
   public static String loadIconPath = "/ImageIcons/load.png";
   public static String fontWideName;
   public static boolean useSmallAssets = true;
   public static int savedOption = 0;
   public static Image entImage;

   static {
      // Filled once when the class loads.
      levelsOrder = new int[]{140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172};
      group1Ids = new int[]{2, 5, 6, 4, 4, 4, 4, 3, 5, 11, 13, 4, 4, 11, 13, 4, 5, 11, 13, 4, 5, 11, 13, 4, 5, 6, 8, 7, 7, 6, 8, 7, 7, 6, 8, 7, 7, 7, 8, 6, 7, 5, 6, 5, 7, 3, 5, 4, 4, 4, 5, 15, 15, 9, 10, 14, 15, 9, 10, 13, 15, 9, 9, 14, 15, 8, 10, 7, 9, 7, 8, 8, 8, 7, 9, 6, 9, 7, 8, 6, 9, 7, 7, 12, 12, 6, 6, 9, 10, 6, 6, 10, 13, 6, 6, 11, 13, 6, 7, 8, 9, 3, 3, 8, 9, 6, 9, 9, 9, 3, 4, 6, 6, 6, 6, 5, 7, 7, 6, 6, 6, 8, 9, 4, 5, 8, 8, 4, 5, 4, 6, 10, 9, 8, 8, 9, 10, 6, 5, 6, 3, 7, 7, 4, 4, 7, 6, 4, 3, 3, 4, 4, 6, 6, 3, 6, 6, 6, 8, 4, 5, 5, 6, 7, 9, 9, 7, 12, 15, 7, 8, 14, 7, 3, 3, 3, 6, 6, 5, 6};
      group2Ids = new int[]{9, 9, 9, 10, 8, 9, 10, 9, 5, 6, 10, 5, 14, 10, 10, 9, 10, 7, 8, 5, 10, 10, 13, 9, 9, 9, 14, 12, 13, 14, 11, 11, 15, 14, 5, 8, 14, 12, 17, 14, 14, 11, 14, 13, 10, 12, 14, 18, 14, 14, 11};
   }

   /**
    * Points the paths at the /bgS, /ImageIconsS and /fontS folders.
    */
   public static void useSmallAssetPaths() {
      bgPath1 = "/bgS/1.gif";
      bgPath2 = "/bgS/2.gif";
      bgPath3 = "/bgS/3.gif";
      bgPath4 = "/bgS/4.gif";
      spritePath = "/ImageIconsS/sp.pvr";
      sprite2Path = "/ImageIconsS/sp2.pvr";
      exitIconPath = "/ImageIconsS/exit.png";
      todayIconPath = "/ImageIconsS/today.png";
      noteIconPath = "/ImageIconsS/note.png";
      note1IconPath = "/ImageIconsS/note1.png";
      leftIconPath = "/ImageIconsS/left.png";
      centerIconPath = "/ImageIconsS/center.png";
      rightIconPath = "/ImageIconsS/right.png";
      fontDir = "/fontS/";
      font1Name = "f1";
      fontWideName = "fw";
      font2Name = "f2";
      font3Name = "f3";
      useSmallAssets = false;

      // Read from the font folder just chosen. On failure entImage keeps its previous value, which
      // is null if it was never loaded.
      try {
         entImage = Image.createImage(fontDir + "ent.png");
      } catch (IOException ignored) {
      }
   }

   /**
    * Points the paths at the /bg, /ImageIcons and /font folders.
    */
   public static void useLargeAssetPaths() {
      bgPath1 = "/bg/1.nz";
      bgPath2 = "/bg/2.nz";
      bgPath3 = "/bg/3.nz";
      bgPath4 = "/bg/4.nz";
      spritePath = "/ImageIcons/sp.pvr";
      sprite2Path = "/ImageIcons/sp2.pvr";
      exitIconPath = "/ImageIcons/exit.bhc";
      todayIconPath = "/ImageIcons/today.bhc";
      noteIconPath = "/ImageIcons/note.bhc";
      note1IconPath = "/ImageIcons/note1.png";
      leftIconPath = "/ImageIcons/left.png";
      centerIconPath = "/ImageIcons/center.png";
      rightIconPath = "/ImageIcons/right.png";
      fontDir = "/font/";
      font1Name = "f1";
      font2Name = "f2";
      font3Name = "f3";
      fontWideName = "fw";
      useSmallAssets = true;

      try {
         entImage = Image.createImage(fontDir + "ent.png");
      } catch (IOException ignored) {
      }
   }

   /**
    * Only data[0] is read. Codes 0 and 1 both select the first layout and store the code in
    * savedOption, and code 2 selects the second layout and leaves savedOption alone. Any other
    * value changes nothing, and an empty array throws ArrayIndexOutOfBoundsException.
    */
   public static void applyOption(byte[] data) {
      if (data[0] == 0) {
         savedOption = 0;
         KeyLayouts.useFirstKeyLayout();
      } else if (data[0] == 1) {
         savedOption = 1;
         KeyLayouts.useFirstKeyLayout();
      } else if (data[0] == 2) {
         KeyLayouts.useSecondKeyLayout();
      }
   }
}
