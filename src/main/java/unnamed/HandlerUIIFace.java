package unnamed;

/**
 * What the start thread runs: the MIDlet's set-up after startApp.
 */
public interface HandlerUIIFace {

	void startPoint();
}
