package tv.store;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text helpers: URL-encoding of request parameters, filling patterns, and fitting text to a pixel
 * width.
 */
public final class Encoder {
	private static final String HEX = "0123456789ABCDEF";
	private static final String ELLIPSIS = "...";

	/**
	 * URL-encodes a request parameter as UTF-8: letters, digits and "-_.~" stay, every other byte
	 * becomes %XX. Null gives "".
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		StringBuffer out = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				out.append((char) b);
			} else {
				out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
			}
		}
		return out.toString();
	}

	/**
	 * Fills {0}, {1} ... of the pattern with the given objects; a number without an object stays
	 * as it is.
	 */
	public static String format(String pattern, Object[] args) {
		StringBuffer out = new StringBuffer();
		int i = 0;
		while (i < pattern.length()) {
			char c = pattern.charAt(i);
			int end = c == '{' ? pattern.indexOf('}', i) : -1;
			if (end > i + 1) {
				try {
					int n = Integer.parseInt(pattern.substring(i + 1, end));
					if (n >= 0 && n < args.length) {
						out.append(args[n]);
						i = end + 1;
						continue;
					}
				} catch (NumberFormatException notANumber) {
				}
			}
			out.append(c);
			i++;
		}
		return out.toString();
	}

	/**
	 * The text as it is when it fits the width, else cut so that it and "..." fit. Null gives "".
	 */
	public static String fitToWidth(Font font, int width, String text) {
		if (text == null) {
			return "";
		}
		if (font.stringWidth(text) <= width) {
			return text;
		}
		int room = width - font.stringWidth(ELLIPSIS);
		int n = 0;
		while (n < text.length() && font.substringWidth(text, 0, n + 1) <= room) {
			n++;
		}
		return text.substring(0, n) + ELLIPSIS;
	}

	/**
	 * Splits the text into lines no wider than the width: line breaks stay, lines break between
	 * words, and a word wider than the width is cut. Null gives no lines.
	 */
	public static Vector wrap(String text, int width, Font font) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrapParagraph(text.substring(start, end), width, font, lines);
			start = end + 1;
		}
		return lines;
	}

	private static void wrapParagraph(String text, int width, Font font, Vector lines) {
		String line = "";
		int i = 0;
		do {
			int space = text.indexOf(' ', i);
			String word = text.substring(i, space < 0 ? text.length() : space);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width) {
				line = joined;
			} else {
				if (line.length() > 0) {
					lines.addElement(line);
				}
				// a word wider than the line is cut into pieces that fit
				while (word.length() > 1 && font.stringWidth(word) > width) {
					int n = 1;
					while (n < word.length() - 1 && font.substringWidth(word, 0, n + 1) <= width) {
						n++;
					}
					lines.addElement(word.substring(0, n));
					word = word.substring(n);
				}
				line = word;
			}
			i = space < 0 ? text.length() + 1 : space + 1;
		} while (i <= text.length());
		lines.addElement(line);
	}
}
