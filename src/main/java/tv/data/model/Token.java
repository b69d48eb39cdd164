/*
 * Wraps a single token string, null until assigned.
 */
package tv.data.model;

public final class Token {
    public String value;
}
