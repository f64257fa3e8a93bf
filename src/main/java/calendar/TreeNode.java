/*
 * Slides the calendar's header sideways 11 pixels every 20 ms until the offset reaches the screen
 * width, then steps the shown date one day forward or back and resets the slide. For a 240-pixel
 * width that is 22 steps, about 440 ms; clipEnabled stays set throughout, the span in which
 * CalendarViewTest sees an extra key ignored.
 */
package calendar;

public final class TreeNode implements Runnable {
    private final CalendarCanvas canvas;
    private final boolean forward;

    public TreeNode(CalendarCanvas c, boolean f) {
        canvas = c;
        forward = f;
    }

    public final void run() {
        // slide the header out sideways, then show the next or previous day
        canvas.clipEnabled = true;
        while (Math.abs(canvas.scrollX) < canvas.getWidth()) {
            canvas.scrollX += forward ? 11 : -11;
            canvas.repaint();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
            }
        }
        if (forward) {
            canvas.currentState.addDays(1);
        } else {
            canvas.currentState.subtractDays(1);
        }
        canvas.refresh();
        canvas.scrollX = 0;
        canvas.clipEnabled = false;
        canvas.repaint();
    }
}
