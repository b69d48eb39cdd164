package tv.data.model;

/**
 * Adds its own fields alongside the url, label and title inherited from MediaBase.
 */
public final class Video extends MediaBase {
    public String thumbnail;
    public String duration;
    public String genre;
    public String description;
    public String id;
    public String start;
    public String playBuyed;
    public String playPrice;
    public String downloadBuyed;
    public String downloadPrice;
    public String favorite;
}
