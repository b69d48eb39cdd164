package tv.data.model;

/**
 * Adds its own fields alongside the url and label inherited from MediaBase.
 */
public final class Video extends MediaBase {
    public String title;
    public String thumbnail;
    public String duration;
    public String genre;
    public String description;
    public String id;
}
