/*
 * Moves MenuCanvas.listOffset from its current value to a target in equal steps on its own thread,
 * repainting after each step, then asks for a full repaint.
 */
package unnamed;

public final class ScrollTask implements Runnable {
   private int target;
   private int steps = 5;
   private int delay = 1;
   private int phase = 0;
   private int stepCount = 1;
   private final MenuCanvas owner;

   public ScrollTask(MenuCanvas owner, int target) {
      this.owner = owner;
      this.target = target;
   }

   public final void run() {
      // With repaintAll false, each frame redraws only the list area.
      owner.repaintAll = false;
      // A zero distance returns at once without calling showCanvas.
      if (this.target - owner.listOffset == 0) {
         // no movement needed
         return;
      }

      // main scroll towards target
      double totalMove = this.target - owner.listOffset;
      // Five steps over i = 0..5 give six frames; e.g. moving from 0 to -60 is -12 per step,
      // giving offsets 0, -12, -24, -36, -48 and -60.
      double stepSize = totalMove / this.steps;
      int start = owner.listOffset;
      for (int i = 0; i <= this.steps; ++i) {
         owner.listOffset = (int) (start + stepSize * i);
         owner.repaint();
         try {
            Thread.sleep(this.delay);
         } catch (InterruptedException ignored) {
         }
      }

      // settle pass over a zero distance
      totalMove = this.phase;
      // With phase 0 and stepCount 1, this pass leaves listOffset unchanged and repaints twice.
      stepSize = totalMove / this.stepCount;
      int restart = owner.listOffset;
      for (int i = 0; i <= this.stepCount; ++i) {
         owner.listOffset = (int) (restart + stepSize * i);
         owner.repaint();
         try {
            Thread.sleep(this.delay);
         } catch (InterruptedException ignored) {
         }
      }

      // Restores repaintAll so the bottom bar is drawn again.
      owner.showCanvas();
   }
}
