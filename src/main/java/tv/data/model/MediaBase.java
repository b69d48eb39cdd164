package tv.data.model;

/**
 * Base for Video, Folder and SeparatorItem; url and label start null.
 */
public abstract class MediaBase {
    public String url;
    public String label;
}
