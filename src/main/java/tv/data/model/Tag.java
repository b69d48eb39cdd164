package tv.data.model;

/**
 * Holds one name string, which starts null until assigned.
 */
public final class Tag{
    public String name;
}
