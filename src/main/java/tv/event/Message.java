/*
 * Marker type for objects published as events; it declares no members.
 */
package tv.event;

public interface Message {
}
