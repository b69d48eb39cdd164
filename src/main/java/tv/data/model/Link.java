/*
 * Public strings for a link, all null until set.
 */
package tv.data.model;

public final class Link {
    public String title;
    public String url;
    public String type;
    public String update;
    public String message;
}
