package unnamed;

import javax.microedition.midlet.MIDletStateChangeException;

/**
 * What the start thread runs: the MIDlet's set-up after startApp.
 */
public interface HandlerUIIFace {

	/** Throws when the MIDlet cannot start (its language could not be loaded). */
	void startPoint() throws MIDletStateChangeException;
}
