package tv.data.model;

/**
 * Public strings with no constructor; all start null.
 */
public final class Pair {
    public String first;
    public String second;
    public String userId;
    public String key;
}
