package tv.store;

import javax.microedition.lcdui.Display;

/**
 * The application's log, made by startPoint with its name and display. No caller writes to it,
 * so it holds nothing.
 */
public final class Logger {

	public Logger(String name, Display display) {
	}
}
