package com.parser.json;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One element of a reply of the TV service (the replies are XML). The document's root, which
 * JsonParser.parse returns, holds the top-level elements as its children.
 */
public class JsonNode {

    /** Attribute name to value, both Strings. */
    public Hashtable attributes = new Hashtable();

    String tag;

    Vector children = new Vector();

    StringBuffer text = new StringBuffer();

    /**
     * The position[0]-th child (counted from 1) whose tag is the given one, or null. Only direct
     * children are searched, and position is not changed.
     */
    public JsonNode findChild(String tag, int[] position) {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            JsonNode child = (JsonNode) children.elementAt(i);
            if (child.tag.equals(tag) && ++count == position[0]) {
                return child;
            }
        }
        return null;
    }

    /**
     * The element's own text, entities read, with surrounding white space removed.
     */
    public String getText() {
        return text.toString().trim();
    }
}
