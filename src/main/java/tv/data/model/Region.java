/*
 * Public strings for a region, all null until assigned.
 */
package tv.data.model;

public final class Region {
    public String id;
    public String name;
    public String subject;
    public String text;
}
