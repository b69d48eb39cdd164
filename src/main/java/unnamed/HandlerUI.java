package unnamed;

import javax.microedition.midlet.MIDletStateChangeException;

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
		try {
			target.startPoint();
		} catch (MIDletStateChangeException e) {
			// The MIDlet could not start: the start thread ends here.
		}
	}
}
