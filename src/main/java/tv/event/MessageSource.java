/*
 * Supplies an array of messages to whoever asks for them.
 */
package tv.event;

public interface MessageSource {

    public Message[] getItems();
}
