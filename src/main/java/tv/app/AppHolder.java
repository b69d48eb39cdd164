/*
 * Holds the running TVMIDlet statically; startPoint sets it first.
 */
package tv.app;

import tv.TVMIDlet;

public final class AppHolder {
	public static TVMIDlet app;
}
