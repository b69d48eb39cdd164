/*
 * Receives each message the event bus delivers for a subscribed class.
 */
package tv.event;

public interface Handler {

    public void handle(Object message);

}
