package com.parser.json;

/**
 * Reads a reply of the TV service (XML) into JsonNode elements: start, end and empty tags,
 * attributes in single or double quotes, text, and the entities &amp; &lt; &gt; &quot; &apos;.
 * A declaration, comment or other "&lt;?"/"&lt;!" markup is skipped.
 */
public class JsonParser {

    private String xml;

    private int pos;

    /**
     * Returns the document's root, whose children are the reply's top-level elements.
     */
    public JsonNode parse(String xml) {
        this.xml = xml;
        this.pos = 0;
        JsonNode root = new JsonNode();
        root.tag = "";
        readChildren(root);
        return root;
    }

    /** Reads text and elements into parent until its end tag or the end of the input. */
    private void readChildren(JsonNode parent) {
        while (pos < xml.length()) {
            int lt = xml.indexOf('<', pos);
            if (lt < 0) {
                lt = xml.length();
            }
            parent.text.append(decode(xml.substring(pos, lt)));
            pos = lt;
            if (pos >= xml.length()) {
                return;
            }
            char next = pos + 1 < xml.length() ? xml.charAt(pos + 1) : ' ';
            if (next == '/') {
                pos = skipPast('>');
                return;
            }
            if (next == '?' || next == '!') {
                pos = xml.startsWith("<!--", pos) ? skipPast("-->") : skipPast('>');
                continue;
            }
            parent.children.addElement(readElement());
        }
    }

    /** Reads the element that starts at pos, with its attributes and content. */
    private JsonNode readElement() {
        JsonNode node = new JsonNode();
        pos++;
        int start = pos;
        while (pos < xml.length() && " \t\r\n/>".indexOf(xml.charAt(pos)) < 0) {
            pos++;
        }
        node.tag = xml.substring(start, pos);
        while (pos < xml.length()) {
            char c = xml.charAt(pos);
            if (c == '>') {
                pos++;
                readChildren(node);
                return node;
            }
            if (c == '/') {
                pos = skipPast('>');
                return node;
            }
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                pos++;
                continue;
            }
            int eq = xml.indexOf('=', pos);
            String name = xml.substring(pos, eq).trim();
            pos = eq + 1;
            while (xml.charAt(pos) != '"' && xml.charAt(pos) != '\'') {
                pos++;
            }
            int end = xml.indexOf(xml.charAt(pos), pos + 1);
            node.attributes.put(name, decode(xml.substring(pos + 1, end)));
            pos = end + 1;
        }
        return node;
    }

    private int skipPast(char c) {
        int i = xml.indexOf(c, pos);
        return i < 0 ? xml.length() : i + 1;
    }

    private int skipPast(String s) {
        int i = xml.indexOf(s, pos);
        return i < 0 ? xml.length() : i + s.length();
    }

    private static final String[] ENTITIES = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };

    private static final String CHARS = "&<>\"'";

    private static String decode(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                for (int e = 0; e < ENTITIES.length; e++) {
                    if (s.startsWith(ENTITIES[e], i)) {
                        c = CHARS.charAt(e);
                        i += ENTITIES[e].length() - 1;
                        break;
                    }
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
