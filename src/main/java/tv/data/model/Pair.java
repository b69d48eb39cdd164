package tv.data.model;

/**
 * Two public strings with no constructor; both start null.
 */
public final class Pair {
    public String first;
    public String second;
}
