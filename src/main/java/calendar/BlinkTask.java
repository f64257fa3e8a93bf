/*
 * Toggles the owner screen's visible flag and repaints it every half second, until another thread
 * clears its running flag.
 */
package calendar;

final class BlinkTask
implements Runnable
{
	private final NoteScreen owner;

	BlinkTask(NoteScreen b)
	{
		this.owner = b;
	}

	public final void run() {
		for (this.owner.running = true; this.owner.running; ) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			this.owner.visible = !this.owner.visible;
			this.owner.repaint();
		}
	}
}
