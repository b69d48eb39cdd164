package tv.data.model;

/**
 * Holds name and status strings, which start null until assigned.
 */
public final class Tag{
    public String name;
    public String status;
}
