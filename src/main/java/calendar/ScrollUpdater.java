/*
 * Repeats the held PageViewCanvas key action every 100 ms on its own thread until canvas.running
 * is cleared. Zoom changes by 1.5 times zoomStep per tick and pans move 10 pixels. In the text
 * view, vertical moves are clamped and the scrollbar thumb offset is recomputed. It repaints only
 * on ticks where an action is held.
 */
package calendar;

public final class ScrollUpdater implements Runnable {
   private final PageViewCanvas canvas;

   public ScrollUpdater(PageViewCanvas aCanvas) {
      canvas = aCanvas;
   }

   public final void run() {
      while (canvas.running) {
         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
         }

         // Saved on every tick so that a zoom-out which truncates the image to zero pixels can be
         // undone.
         canvas.previousZoom = canvas.zoom;
         if (canvas.keyAction != 0) {
            if (canvas.keyAction == 1) {
               // With zoomStep 0.02, each tick adds 0.03.
               canvas.zoom += canvas.zoomStep + 0.5D * canvas.zoomStep;
            } else if (canvas.keyAction == -1) {
               canvas.zoom -= canvas.zoomStep + 0.5D * canvas.zoomStep;
               if ((int)(canvas.zoom * canvas.pageImage.getHeight()) == 0 || (int)(canvas.zoom * canvas.pageImage.getWidth()) == 0) {
                  canvas.zoom = canvas.previousZoom;
               }
            } else if (canvas.keyAction == 3) {
               canvas.panX -= 10;
            } else if (canvas.keyAction == 5) {
               canvas.panX += 10;
            } else if (canvas.keyAction == 2) {
               canvas.panY += 10;
               // Text cannot be scrolled above its top, so panY stays at or below 0 in the text
               // view.
               if (PageViewCanvas.isMenuMode(canvas) && canvas.panY > 0) {
                  canvas.panY = 0;
               }

               if (PageViewCanvas.isMenuMode(canvas)) {
                  // The thumb offset follows panY: panY -100 with ratio 0.51 gives 51, and a
                  // nonzero offset gains 1 more, giving 52.
                  canvas.scrollOffset = -(canvas.panY * canvas.scrollRatio);
                  if (canvas.scrollOffset != 0.0D) {
                     canvas.scrollOffset += 1.0;
                  }
               }
            } else if (canvas.keyAction == 4) {
               canvas.panY -= 10;
               if (PageViewCanvas.isMenuMode(canvas)) {
                  canvas.scrollOffset = -(canvas.panY * canvas.scrollRatio);
                  if (canvas.scrollOffset != 0.0D) {
                     canvas.scrollOffset += 1.0;
                  }

                  // A negative maxScroll means the page overflows the box, so panY stops there;
                  // otherwise the page fits, and panY and the thumb stay at 0.
                  if (canvas.maxScroll < 0) {
                     if (canvas.panY < canvas.maxScroll) {
                        canvas.panY = canvas.maxScroll;
                     }
                  } else if (canvas.panY < 0) {
                     canvas.panY = 0;
                     canvas.scrollOffset = 0.0D;
                  }
               }
            }

            canvas.repaint();
         }
      }
   }
}
