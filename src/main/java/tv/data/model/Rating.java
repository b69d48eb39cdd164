/*
 * Rating value, count, label and quality, all kept as strings.
 */
package tv.data.model;

public final class Rating {
    public String value;
    public String count;
    public String label;
    public String quality;
}
