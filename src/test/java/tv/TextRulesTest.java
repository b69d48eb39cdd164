/*
 * Tests the text rules the program's replies and screens depend on. JsonParser reads XML into
 * nodes, and findChild picks a direct child by tag and position. Encoder percent-encodes query
 * values, fills numbered placeholders, cuts a text with "..." to fit a pixel width, and wraps text
 * into lines. The width tests need the harness started, because Font comes from the emulated
 * device.
 */
package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;

import tv.store.Encoder;

/** The rules every reply and every text on screen rests on: the XML reader and Encoder. */
public class TextRulesTest {

	@Test
	public void readerFindsTheNthDirectChildWithItsAttributesAndText() {
		// The input holds a declaration, a comment with a tag inside it, a nested element, a
		// sibling of another tag, every entity form, and a second top-level element.
		JsonNode root = new JsonParser().parse("<?xml version=\"1.0\"?>\n<!-- a <comment> -->\n"
				+ "<videos total='3'>\n  <element id=\"a\"><element id=\"nested\"/></element>\n"
				+ "  <folder id=\"f\"/>\n  <element id=\"b\" name=\"Tom &amp; Jerry &lt;3&gt; &quot;x&quot; &apos;y&apos;\""
				+ " link=\"p.php?a=1&amp;b=2\"/>\n</videos>\n<error id=\"7\">\n  Unknown &amp;lt; video \n</error>");
		// The index in the int array is 1-based, and the search looks only at direct children with
		// the given tag.
		JsonNode videos = root.findChild("videos", new int[] { 1 });
		assertEquals("3", videos.attributes.get("total"));
		assertEquals("a", videos.findChild("element", new int[] { 1 }).attributes.get("id"));
		// Index 2 gives "b": the nested element and the folder between the two are not counted.
		JsonNode second = videos.findChild("element", new int[] { 2 });
		assertEquals("b", second.attributes.get("id"));
		assertEquals("Tom & Jerry <3> \"x\" 'y'", second.attributes.get("name"));
		assertEquals("p.php?a=1&b=2", second.attributes.get("link"));
		assertNull(videos.findChild("element", new int[] { 3 }));
		// "element" sits only under videos, not directly under the root, so the root search finds
		// nothing.
		assertNull(root.findChild("element", new int[] { 1 }));
		assertNull(root.findChild("videos", new int[] { 2 }));
		// The text is trimmed, and entities are decoded once only: "&amp;lt;" becomes "&lt;" and
		// not "<".
		assertEquals("Unknown &lt; video", root.findChild("error", new int[] { 1 }).getText());
	}

	@Test
	public void encodeKeepsOnlyUnreservedCharacters() {
		// Space becomes %20 rather than "+", and é is encoded as its two UTF-8 bytes C3 and A9.
		assertEquals("a-b_c.d~e%20f%26g%3Dh%2Fi%3F%2B%C3%A9", Encoder.encode("a-b_c.d~e f&g=h/i?+é"));
		assertEquals("", Encoder.encode(null));
	}

	@Test
	public void formatFillsOnlyTheNumbersItHas() {
		assertEquals("Balance: 5 credits", Encoder.format("Balance: {0} credits", new Object[] { "5" }));
		// Only {0} and {1} have values. The out-of-range {2}, the non-numeric {x}, the empty {}
		// and the unclosed "{1" are all left as written.
		assertEquals("B then A, {2} {x} {} {1", Encoder.format("{1} then {0}, {2} {x} {} {1", new Object[] { "A", "B" }));
	}

	@Test
	public void textsAreFittedAndWrappedToTheWidth() throws Exception {
		TvHarness.start();
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		String text = "The quick brown fox jumps over the lazy dog";
		// The width is exactly that of "The quick brown", so "The quick" fits without change and
		// the full sentence does not.
		int width = font.stringWidth("The quick brown");
		assertEquals("The quick", Encoder.fitToWidth(font, width, "The quick"));
		String cut = Encoder.fitToWidth(font, width, text);
		assertTrue(cut, cut.endsWith("...") && text.startsWith(cut.substring(0, cut.length() - 3)));
		assertTrue(font.stringWidth(cut) <= width);
		// This checks that the cut is the longest prefix that fits: adding its next character
		// before the "..." would go past the width.
		assertTrue(font.stringWidth(cut.substring(0, cut.length() - 3) + text.charAt(cut.length() - 3) + "...") > width);
		assertEquals("", Encoder.fitToWidth(font, width, null));

		// The newline forces a break after "fox". The single long word has no space, so it is
		// split across several lines, each within the width, and the lines rejoin to the whole
		// word.
		Vector lines = Encoder.wrap("The quick brown fox\nSupercalifragilisticexpialidocious", width, font);
		assertEquals("The quick brown", lines.elementAt(0));
		assertEquals("fox", lines.elementAt(1));
		StringBuffer joined = new StringBuffer();
		for (int i = 2; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			assertTrue(line, font.stringWidth(line) <= width);
			joined.append(line);
		}
		assertTrue(lines.size() > 3);
		assertEquals("Supercalifragilisticexpialidocious", joined.toString());
		assertEquals(0, Encoder.wrap(null, width, font).size());
	}
}
