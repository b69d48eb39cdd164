/*
 * Pairs a Channel with a text string; both start null.
 */
package tv.data.model;

public final class Reference {
    public Channel channel;
    public String text;
}
