/*
 * Draws a scrolling vertical menu of icon-and-label rows with a highlight tile row and three
 * buttons along the bottom, and maps keys to moving the selection, choosing an item or leaving.
 * The constructor loads images and measures the button labels, and the first paint redoes the
 * layout from the real canvas size. keyPressed works out a target list offset and bar offset. It
 * hands each to its own thread, ScrollTask or ScrollAnimator, which is given this canvas and
 * repaints it. While either thread is alive, navigation keys are ignored. Subclasses supply
 * onSelect.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuCanvas extends Canvas {
   /**
    * While false, paint skips the full-screen clear and the bottom bar, so animation frames redraw
    * only the list. ScrollTask clears it and showCanvas sets it back.
    */
   public boolean repaintAll = true;
   private int canvasWidth;
   private int bottomBarHeight = 50;
   public MenuModel menuModel;
   private Image backgroundTile;
   private TextLayout buttonStyleNormal;
   private TextLayout buttonStyleSelected;
   /**
    * Vertical position of the highlight tile row, relative to the top of the list interior.
    */
   public int scrollOffset;
   /**
    * Shift added to every row's y. At 0 the first item is at the top, and negative values bring
    * later items into view.
    */
   public int listOffset;
   private Rect listArea;
   private Rect bottomArea;
   private Thread listThread;
   private Thread barThread;
   private int currentIndex = 0;
   /**
    * Replaced in the constructor by the number of menu items, and paint draws exactly that many
    * rows.
    */
   private int itemCount = 10;
   /**
    * Scratch targets that keyPressed works out before starting the scroll threads.
    */
   private int nextScrollOffset;
   private int nextListOffset;
   /**
    * Number of rows that fit in the list interior. keyPressed uses it when the selection wraps to
    * the last item.
    */
   private int visibleItems;
   /**
    * The button images are static, so the first MenuCanvas built loads them and every later one
    * shares them.
    */
   private static Image btnLeftImage;
   private static Image btnCenterImage;
   private static Image btnRightImage;
   /**
    * Set after the first paint has recomputed the areas from the actual canvas size.
    */
   private boolean areasReady = false;
   private TextLayout selectButton;
   private TextLayout exitButton;
   private TextLayout backButton;
   private LabelItem selectLabel;
   private LabelItem backLabel;
   private LabelItem exitLabel;
   /**
    * Each row holds a left cap, a middle piece, a right cap and a background, and only the first
    * row's three button images are loaded.
    */
   private static String[][] buttonImagePaths = new String[][]{{"/btns/btn4L.png", "/btns/btn4C.png", "/btns/btn4R.png", "/btns/bg.gif"}, {"/btns/btn5L.png", "/btns/btn5C.png", "/btns/btn5R.png", "/btns/bg1.gif"}, {"/btns/btn6L.png", "/btns/btn6C.png", "/btns/btn6R.png", "/btns/bg2.gif"}, {"/btns/btn7L.png", "/btns/btn7C.png", "/btns/btn7R.png", "/btns/bg3.gif"}};
   Displayable parentScreen;

   public MenuCanvas(String iconPath, String[] itemNames, String tileImagePath, String extraImagePath, Displayable parentScreen) {
      this.setFullScreenMode(true);
      this.parentScreen = parentScreen;
      this.menuModel = new MenuModel(iconPath, itemNames, 2);
      if (extraImagePath == null) {
         try {
            Image.createImage(extraImagePath);
         } catch (IOException e) {
            Image.createImage(2, 2);
         }
      }

      // The null test on the left cap guards the shared load, and a failed read is ignored.
      if (btnLeftImage == null) {
         try {
            btnLeftImage = Image.createImage(buttonImagePaths[0][0]);
            btnCenterImage = Image.createImage(buttonImagePaths[0][1]);
            btnRightImage = Image.createImage(buttonImagePaths[0][2]);
         } catch (IOException ignored) {
         }
      }

      try {
         this.backgroundTile = Image.createImage(tileImagePath);
      } catch (IOException e) {
         // The 2x2 fallback keeps the tile width nonzero, which matters because paint divides the
         // screen width by it.
         this.backgroundTile = Image.createImage(2, 2);
      }

      this.selectButton = new TextLayout(this.getWidth(), 0, 0, this.getHeight(), 0, 0);
      this.backButton = new TextLayout(this.getWidth(), 0, 0, this.getHeight(), 0, 0);
      this.exitButton = new TextLayout(this.getWidth(), 0, 0, this.getHeight(), 0, 0);
      this.buttonStyleNormal = new TextLayout(this.getWidth(), 0, 0, this.getHeight(), 10, 10, 1);
      this.buttonStyleSelected = new TextLayout(this.getWidth(), 0, 0, this.getHeight(), 10, 10, 1);
      this.bottomBarHeight = this.buttonStyleNormal.getLineHeight() + 5;
      // Provisional list width, which the first paint replaces with the full canvas width.
      this.canvasWidth = 56;
      this.listArea = new Rect(this.getWidth() - this.canvasWidth + 1, 0, this.canvasWidth - 2, this.getHeight() - this.bottomBarHeight, 20, 20);
      this.bottomArea = new Rect(0, this.getHeight() - this.bottomBarHeight + 1, this.getWidth() - 1, this.bottomBarHeight - 2, 20, 20);
      // Rows that fit between the 10-pixel top and bottom insets; e.g. cornerY 200 and itemHeight
      // 60 give (200 - 20) / 60 = 3.
      this.visibleItems = (this.listArea.cornerY - 10 - 10) / this.menuModel.itemHeight;
      this.currentIndex = 0;
      this.itemCount = this.menuModel.items.length;
      // The selected-row style draws with the wide font, while unselected rows keep the normal
      // style's font.
      TextWrapper selectedLayout = this.buttonStyleSelected.wrapper;
      // Reads Resources.fontDir and fontWideName, so one of the Resources asset-path methods must
      // run before any MenuCanvas is built.
      SpriteFont wideFont = SpriteFont.loadFont(Resources.fontDir + Resources.fontWideName);
      selectedLayout.metrics = wideFont;
      this.exitButton.setText(TextLayout.encodeArabic("خروج"));
      this.backButton.setText(TextLayout.encodeArabic("بازگشت"));
      this.selectButton.setText(TextLayout.encodeArabic("انتخاب"));
      // Each label goes through drawWrapped with no Graphics to get its size, and paint uses these
      // widths to size and place the button backgrounds.
      this.selectLabel = this.selectButton.drawWrapped(null, 0, 0, false).getCorner();
      this.backLabel = this.backButton.drawWrapped(null, 0, 0, false).getCorner();
      this.exitLabel = this.exitButton.drawWrapped(null, 0, 0, false).getCorner();
      this.repaintAll = true;
   }

   protected void paint(Graphics g) {
      // lay the areas out again once the real canvas size is known
      if (!this.areasReady) {
         // The list now spans the full width with a one-pixel margin.
         this.canvasWidth = this.getWidth();
         this.listArea = new Rect(1, 1, this.canvasWidth - 2, this.getHeight() - this.bottomBarHeight, 20, 20);
         this.bottomArea = new Rect(0, this.getHeight() - this.bottomBarHeight + 1, this.getWidth() - 1, this.bottomBarHeight - 2, 20, 20);
         this.visibleItems = (this.listArea.cornerY - 10 - 10) / this.menuModel.itemHeight;
         this.areasReady = true;
      }

      int i;
      int i2;
      if (this.repaintAll) {
         g.setColor(3384505);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
      }

      g.setColor(3384505);
      // Only the interior between the 10-pixel insets is filled, and clipping is then set to that
      // interior so rows scrolled past it are cut off.
      g.fillRect(this.listArea.origin.x, this.listArea.origin.y + 10, this.listArea.cornerX, this.listArea.cornerY - 10 - 10);
      g.setColor(16777215);
      // The Rect's cornerX and cornerY are passed as the outline's width and height, and its width
      // and height as the arc sizes.
      g.drawRoundRect(this.listArea.origin.x, this.listArea.origin.y, this.listArea.cornerX, this.listArea.cornerY, this.listArea.width, this.listArea.height);
      g.setClip(this.listArea.origin.x, this.listArea.origin.y + 10, this.listArea.cornerX, this.listArea.cornerY - 10 - 10);

      // One tile more than the width holds covers a partial last tile; e.g. width 176 and tile
      // width 50 draw 176 / 50 + 1 = 4 tiles.
      for (i2 = 0; i2 < this.getWidth() / this.backgroundTile.getWidth() + 1; ++i2) {
         g.drawImage(this.backgroundTile, i2 * this.backgroundTile.getWidth() + this.listArea.origin.x + 3, this.listArea.origin.y + 10 + this.scrollOffset, 0);
      }

      // A row's top is the interior top plus listOffset plus i * itemHeight; e.g. listOffset -120
      // and itemHeight 60 put row 4 at 120 pixels below the interior top.
      for (i2 = 0; i2 < this.itemCount; ++i2) {
         // Unselected rows get a rounded outline and the normal style, and the selected row gets
         // no outline and the wide-font style.
         if (i2 != this.menuModel.selectedIndex) {
            g.drawRoundRect(0, this.listArea.origin.y + 10 + this.listOffset + i2 * this.menuModel.itemHeight, this.listArea.cornerX - 1, this.buttonStyleNormal.getLineHeight(), 10, 10);
            // One TextLayout renders every unselected row, so the label is set again before each
            // draw.
            this.buttonStyleNormal.setText(TextLayout.encodeArabic(this.menuModel.items[i2].label));
            this.buttonStyleNormal.drawWrapped(g, 0, this.listArea.origin.y + 10 + this.listOffset + i2 * this.menuModel.itemHeight, false);
         } else {
            this.buttonStyleSelected.setText(TextLayout.encodeArabic(this.menuModel.items[i2].label));
            this.buttonStyleSelected.drawWrapped(g, 0, this.listArea.origin.y + 10 + this.listOffset + i2 * this.menuModel.itemHeight, false);
         }

         // The icon is right-aligned in the list, two pixels below the row top.
         g.drawImage(this.menuModel.items[i2].image, this.listArea.cornerX - this.menuModel.items[i2].image.getWidth() - this.listArea.origin.x + 3, this.listArea.origin.y + 10 + this.listOffset + i2 * this.menuModel.itemHeight + 2, 0);
      }

      // The clip is reset first because the list's clip is still active.
      if (this.repaintAll) {
         g.setClip(0, 0, this.getWidth(), this.getHeight());
         g.setColor(16777215);
         g.drawRoundRect(this.bottomArea.origin.x, this.bottomArea.origin.y, this.bottomArea.cornerX, this.bottomArea.cornerY, this.bottomArea.width, this.bottomArea.height);
         // The centre button's middle span is the screen width minus the label width, centred on
         // the screen. E.g. width 176 and label width 40 give 136, so the left cap ends at 20 and
         // the right cap starts at 156.
         i2 = this.getWidth() - this.selectLabel.width;

         // Integer division drops a partial middle tile.
         for (i = 0; i < i2 / btnCenterImage.getWidth(); ++i) {
            g.drawImage(btnCenterImage, this.getWidth() / 2 - i2 / 2 + i * btnCenterImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         }

         g.drawImage(btnLeftImage, this.getWidth() / 2 - i2 / 2 - btnLeftImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         g.drawImage(btnRightImage, this.getWidth() / 2 + i2 / 2, this.getHeight() - this.selectButton.getLineHeight(), 0);
         this.selectButton.drawWrapped(g, this.getWidth() / 2 - (this.getWidth() - this.selectLabel.width) / 2, this.getHeight() - this.selectButton.getLineHeight(), false);
         // The second button is anchored to the left edge: the left cap sits at 0, the middle
         // tiles follow it, and the right cap comes after the span.
         i = this.getWidth() - this.backLabel.width;

         for (i2 = 0; i2 < i / btnCenterImage.getWidth(); ++i2) {
            g.drawImage(btnCenterImage, i2 * btnCenterImage.getWidth() + btnLeftImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         }

         g.drawImage(btnLeftImage, 0, this.getHeight() - this.selectButton.getLineHeight(), 0);
         g.drawImage(btnRightImage, i + btnLeftImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         this.backButton.drawWrapped(g, this.backLabel.width - btnLeftImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), false);
         // The third button is anchored to the right edge, with its right cap flush with the
         // screen's right side.
         i = this.getWidth() - this.exitLabel.width;

         for (i2 = 0; i2 < i / btnCenterImage.getWidth(); ++i2) {
            g.drawImage(btnCenterImage, i2 * btnCenterImage.getWidth() + this.getWidth() - i - btnRightImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         }

         g.drawImage(btnLeftImage, this.getWidth() - i - btnRightImage.getWidth() - btnLeftImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         g.drawImage(btnRightImage, this.getWidth() - btnRightImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), 0);
         this.exitButton.drawWrapped(g, btnRightImage.getWidth(), this.getHeight() - this.selectButton.getLineHeight(), false);
      }

   }

   /**
    * Every key is ignored while a scroll thread is alive, but a repaint is still requested at the
    * end.
    */
   protected void keyPressed(int keyCode) {
      if ((this.barThread == null || !this.barThread.isAlive()) && (this.listThread == null || !this.listThread.isAlive())) {
         if (keyCode != KEY_NUM2 && keyCode != KeyLayouts.upKey) {
            if (keyCode != KEY_NUM8 && keyCode != KeyLayouts.downKey) {
               if (keyCode != KEY_NUM5 && keyCode != KeyLayouts.selectKey) {
                  // Left soft key or star returns to parentScreen, and right soft key or pound
                  // shows a calendar.SplashCanvas2.
                  if (keyCode == KeyLayouts.leftSoftKey || keyCode == KEY_STAR) {
                     Display.getDisplay(Resources.midlet).setCurrent(this.parentScreen);
                  } else if (keyCode == KeyLayouts.rightSoftKey || keyCode == KEY_POUND) {
                     Display.getDisplay(Resources.midlet).setCurrent(new calendar.SplashCanvas2());
                  }
               } else {
                  this.onSelect();
               }
            } else if (this.menuModel.items.length > 0) {
               // Moving forward from the last item wraps to item 0, so the list and the bar both
               // go back to 0.
               if ((this.menuModel.selectedIndex + 1) % this.menuModel.items.length == 0) {
                  this.startListScroll(0);
                  this.startBarScroll(0);
               } else {
                  // The bar moves down one row. If its bottom, measured with the tile height,
                  // would pass the interior's lower edge, the bar stays and the list moves up one
                  // row instead.
                  this.nextScrollOffset = this.scrollOffset + this.menuModel.itemHeight;
                  this.nextListOffset = this.listOffset;
                  if (this.nextScrollOffset + this.backgroundTile.getHeight() > this.listArea.origin.y + this.listArea.cornerY - 10 - 10) {
                     this.nextScrollOffset = this.scrollOffset;
                     this.nextListOffset = this.listOffset - this.menuModel.itemHeight;
                  }

                  // A thread is started only for an offset that changed.
                  if (this.nextListOffset != this.listOffset) {
                     this.startListScroll(this.nextListOffset);
                  }

                  if (this.nextScrollOffset != this.scrollOffset) {
                     this.startBarScroll(this.nextScrollOffset);
                  }
               }

               // The index is updated after the targets are computed, because they start from the
               // old position.
               this.menuModel.selectedIndex = (this.menuModel.selectedIndex + 1) % this.menuModel.items.length;
            }
         } else if (this.menuModel.items.length > 0) {
            int prevSelected = this.menuModel.selectedIndex - 1;
            if (prevSelected < 0) {
               prevSelected = this.menuModel.items.length - 1;
            }

            // On wrapping to the last item with more items than visibleItems, the list shifts so
            // that item fills the last visible row, and the bar moves there. E.g. 5 items, 3
            // visible and itemHeight 60 give a list offset of -(5 - 3) * 60 = -120 and a bar
            // offset of 120. Otherwise only the bar moves.
            if (prevSelected == this.menuModel.items.length - 1) {
               if (this.menuModel.items.length - 1 >= this.visibleItems) {
                  this.startListScroll((this.menuModel.items.length - 1 - this.visibleItems + 1) * this.menuModel.itemHeight * -1);
                  this.startBarScroll((this.visibleItems - 1) * this.menuModel.itemHeight);
               } else {
                  this.startBarScroll((this.menuModel.items.length - 1) * this.menuModel.itemHeight);
               }
            } else {
               // The bar moves up one row. If it would go above 0, it stays and the list shifts
               // down one row instead.
               this.nextScrollOffset = this.scrollOffset - this.menuModel.itemHeight;
               this.nextListOffset = this.listOffset;
               if (this.nextScrollOffset < 0) {
                  this.nextScrollOffset = this.scrollOffset;
                  this.nextListOffset = this.listOffset + this.menuModel.itemHeight;
               }

               if (this.nextListOffset != this.listOffset) {
                  this.startListScroll(this.nextListOffset);
               }

               if (this.nextScrollOffset != this.scrollOffset) {
                  this.startBarScroll(this.nextScrollOffset);
               }
            }

            this.menuModel.selectedIndex = prevSelected;
         }
      }

      this.repaint();
   }

   public abstract void onSelect();

   /**
    * Starts a ScrollTask toward targetOffset, or drops the request while one is still running.
    */
   private void startListScroll(int targetOffset) {
      if (this.listThread == null || !this.listThread.isAlive()) {
         this.listThread = new Thread(new ScrollTask(this, targetOffset));
         this.listThread.start();
      }

   }

   /**
    * Same for the bar, using a ScrollAnimator thread.
    */
   private void startBarScroll(int targetOffset) {
      if (this.barThread == null || !this.barThread.isAlive()) {
         this.barThread = new Thread(new ScrollAnimator(this, targetOffset));
         this.barThread.start();
      }

   }

   /**
    * Makes the next paint clear the screen and redraw the bottom bar. ScrollTask calls it when an
    * animation ends.
    */
   public final void showCanvas() {
      this.repaintAll = true;
   }
}
