/*
 * Shows a menu of three names and handles a choice in three steps. It saves the chosen index as
 * one byte in the "options" record store, applies it to the key layout, and returns to the parent
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsCanvas extends MenuCanvas {
   private static String[] providerNames = new String[]{"Nokia", "Sony Ericson", "Motorola"};

   public OptionsCanvas(Displayable parentScreen) {
      super("/btns/mob.png", providerNames, "/btns/btn1.png", "", parentScreen);
      this.parentScreen = parentScreen;
   }

   public final void onSelect() {
      byte selectedIndex = (byte)this.menuModel.selectedIndex;
      byte[] data = new byte[]{selectedIndex};
      try {
         RecordStore rs = RecordStore.openRecordStore("options", true);
         try {
            int numRecords;
            // A single record holds the choice: record 1 is overwritten once any record exists,
            // and otherwise the first record is added.
            if ((numRecords = rs.getNumRecords()) != 0)
            {
                    rs.setRecord(1, data, 0, 1);
            }
            else
            {
                    rs.addRecord(data, 0, 1);
            }
         } finally {
            rs.closeRecordStore();
         }
      } catch (RecordStoreException ignored) {}
      // A record-store failure is swallowed, so the choice is still applied for this run even when
      // it was not saved.
      Resources.applyOption(data);
      Display.getDisplay(Resources.midlet).setCurrent(this.parentScreen);
   }
}
