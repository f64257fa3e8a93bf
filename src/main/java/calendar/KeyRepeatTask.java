/*
 * Multi-tap text entry for a NoteScreen: run appends the character picked by the owner's keyIndex
 * and charIndex, then waits in 750 ms windows. An interrupt during a window means another key
 * press, read from owner.keyCode. The same key cycles the last character through that key's list,
 * a different digit key starts a new character, and any other key ends the task. A window with no
 * interrupt commits the character and clears the status and hint labels.
 */
package calendar;

import javax.microedition.lcdui.Canvas;

import unnamed.TextLayout;

final class KeyRepeatTask implements Runnable {
   /**
    * Key code whose character list is being cycled; compared with owner.keyCode after each
    * interrupt.
    */
   private int lastKey;
   /**
    * Set true only by an interrupt, so a window that passes quietly leaves it false and ends the
    * loop.
    */
   private boolean idle;
   private final NoteScreen owner;

   public KeyRepeatTask(NoteScreen aOwner, int aKeyCode) {
      owner = aOwner;
      idle = false;
      lastKey = aKeyCode;
   }

   public final void run() {
      // After this append typed is non-empty, so a later cycle can safely trim its last character.
      owner.typed = owner.typed + owner.keys[owner.keyIndex][owner.charIndex];
      owner.inputLabel.setText(TextLayout.encodeArabic(owner.typed));

      while(true) {
         idle = false;

         try {
            Thread.sleep(750L);
         } catch (InterruptedException e) {
            // an interrupt signals a new key press within the repeat window
            idle = true;
            // A different digit key starts a new character from the first entry of its own list; a
            // different non-digit key breaks out of the loop.
            if (lastKey != owner.keyCode) {
               if (owner.keyCode >= Canvas.KEY_NUM0 && owner.keyCode <= Canvas.KEY_NUM9) {
                  // Digit keys map to rows 0 to 9 of owner.keys, so KEY_NUM7 selects row 7.
                  owner.keyIndex = owner.keyCode - Canvas.KEY_NUM0;
                  owner.charIndex = 0;
                  lastKey = owner.keyCode;
                  owner.typed = owner.typed + owner.keys[owner.keyIndex][owner.charIndex];
                  owner.lastChar = String.valueOf(owner.keys[owner.keyIndex][owner.charIndex]);
                  owner.statusLabel.setText(TextLayout.encodeArabic(owner.getStatusText()));
                  owner.inputLabel.setText(TextLayout.encodeArabic(owner.typed));
                  owner.hintLabel.setText(TextLayout.encodeArabic(owner.getHint(owner.charIndex)));
                  continue;
               }
               break;
            }
            // The same key again advances to the next character, wrapping: with a 4-entry list,
            // index 3 goes to (3+1)%4 = 0.
            owner.charIndex = (owner.charIndex + 1) % owner.keys[owner.keyIndex].length;
            // Replaces the last typed character instead of adding a new one.
            owner.typed = owner.typed.substring(0, owner.typed.length() - 1) + owner.keys[owner.keyIndex][owner.charIndex];
            owner.lastChar = String.valueOf(owner.keys[owner.keyIndex][owner.charIndex]);
            owner.statusLabel.setText(TextLayout.encodeArabic(owner.getStatusText()));
            owner.inputLabel.setText(TextLayout.encodeArabic(owner.typed));
            owner.hintLabel.setText(TextLayout.encodeArabic(owner.getHint(owner.charIndex)));
         }

         if (!idle) {
            owner.statusLabel.setText(TextLayout.encodeArabic(""));
            owner.hintLabel.setText(TextLayout.encodeArabic(""));
            owner.lastChar = "";
            break;
         }
         owner.repaint();
      }
      // Resetting charIndex makes the next task start from the first character of its key.
      owner.repaint();
      owner.charIndex = 0;
   }
}
