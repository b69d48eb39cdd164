package tv.data.model;

/**
 * Base for Video, Folder and SeparatorItem; url, label and title start null.
 */
public abstract class MediaBase {
    public String url;
    public String label;
    public String title;
}
