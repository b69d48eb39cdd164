package tv.store;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The texts of the current language. Each language the program offers ("01" French, "02" English,
 * "04" Arabic) has one UTF-8 resource, /lang/<id>.txt, holding one text per line; a text's index is
 * its line number, counted from 0.
 */
public final class Strings {
	/** The current language's texts, read by index. */
	public static String[] texts;

	/**
	 * Loads the texts of the language with this id. An id without a resource throws
	 * IllegalArgumentException and keeps the texts loaded before.
	 */
	public void setLanguage(String langId) {
		InputStream in = getClass().getResourceAsStream("/lang/" + langId + ".txt");
		if (in == null) {
			throw new IllegalArgumentException("no texts for language " + langId);
		}
		Vector lines = new Vector();
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\n') {
					lines.addElement(line.toString());
					line.setLength(0);
				} else if (c != '\r' && c != 0xFEFF) {
					line.append((char) c);
				}
			}
			lines.addElement(line.toString());
		} catch (IOException e) {
			throw new IllegalArgumentException("texts of language " + langId + " unreadable");
		} finally {
			try {
				in.close();
			} catch (IOException ignore) {}
		}
		String[] loaded = new String[lines.size()];
		lines.copyInto(loaded);
		texts = loaded;
	}

	/**
	 * Called only by the licence check, whose strings are hidden: nothing is decoded, the bytes are
	 * returned as they are.
	 */
	public static String decode(byte[] bytes) {
		return new String(bytes);
	}
}
