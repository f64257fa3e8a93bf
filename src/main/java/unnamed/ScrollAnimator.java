/*
 * Runnable that slides a MenuCanvas's scrollOffset to a target over a few repainted frames, then
 * hands control back through showCanvas.
 */
package unnamed;

public final class ScrollAnimator implements Runnable {
	private final MenuCanvas screen;
	private int target;
	private int steps;
	private int delay;
	private int offset;
	private int returnSteps;

	public ScrollAnimator(MenuCanvas screen, int target) {
		this.screen = screen;
		this.steps = 5;
		this.delay = 1;
		this.offset = 0;
		this.returnSteps = 1;
		this.target = target;
	}

	public final void run() {
		screen.repaintAll = false;

		double stepSize;
		// Returns at once when the offset already equals the target, without calling showCanvas.
		if ((target - screen.scrollOffset) == 0)
			return;
		// Five equal steps are drawn as six frames: from 0 to 50 gives 0, 10, 20, 30, 40, 50, each
		// cast to int and followed by a 1 ms sleep.
		stepSize = (double) (target - screen.scrollOffset) / steps;

		int fromOffset = screen.scrollOffset;
		for (int i = 0; i <= steps; i++) {

			screen.scrollOffset = (int) (fromOffset + (stepSize * i));
			screen.repaint();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException l) {
			}
		}

		stepSize = 0.0 / returnSteps;
		fromOffset = screen.scrollOffset;
		for (int i = 0; i <= returnSteps; i++) {
			screen.scrollOffset = (int) (fromOffset + (stepSize * i));
			screen.repaint();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException l) {
			}
		}
		screen.showCanvas();
	}

}
