/*
 * Message that carries a single string of text.
 */
package tv.event;

public class TextMessage implements Message {

    public String text;

    public TextMessage(String text) {
        this.text = text;
    }
}
