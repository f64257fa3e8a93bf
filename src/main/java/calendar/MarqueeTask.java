/*
 * Slides target.iconOffsetY up and back on its own thread while target.running is true, checked
 * once per cycle. Each cycle pauses 3 s, steps the offset 10 pixels every 10 ms until it reaches
 * minus the icon height, pauses again, then steps back to 0, repainting after each step. An
 * interrupt at any sleep resets the offset to 0 and starts a new cycle.
 */
package calendar;

public final class MarqueeTask implements Runnable {
    private long pauseMillis;
    private long stepMillis;
    private int minOffset;
    private final CalendarCanvas target;

    public MarqueeTask(CalendarCanvas c) {
        target = c;
        pauseMillis = 3000L;
        stepMillis = 10L;
        // The limit is read once here; a 25-pixel icon gives -25, which is passed at -30 because
        // the steps are 10.
        minOffset = -target.iconImage.getHeight();
    }

    public final void run() {
        while (target.running) {
            try {
                Thread.sleep(pauseMillis);

                while (target.iconOffsetY > minOffset) {
                    Thread.sleep(stepMillis);
                    target.iconOffsetY -= 10;
                    target.repaint();
                }

                Thread.sleep(pauseMillis);

                while (target.iconOffsetY < 0) {
                    Thread.sleep(stepMillis);
                    target.iconOffsetY += 10;
                    target.repaint();
                }
            } catch (InterruptedException e) {
                target.iconOffsetY = 0;
            }
        }
    }
}
