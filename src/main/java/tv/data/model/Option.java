/*
 * Public strings for an option, all null until assigned.
 */
package tv.data.model;

public final class Option {
    public String name;
    public String value;
    public String id;
    public String message;
}
