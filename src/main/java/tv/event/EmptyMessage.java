/*
 * Message carrying no data; subscribers react to its class alone.
 */
package tv.event;

public class EmptyMessage implements Message {
}
