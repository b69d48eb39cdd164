package unnamed;

/**
 * Runs the MIDlet's startPoint on its own thread, so startApp returns at once.
 */
public class HandlerUI implements Runnable {

	private final HandlerUIIFace target;

	public HandlerUI(HandlerUIIFace target) {
		this.target = target;
		new Thread(this).start();
	}

	public void run() {
		target.startPoint();
	}
}
