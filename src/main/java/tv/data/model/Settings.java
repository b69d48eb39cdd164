/*
 * Zone and quality settings; the booleans start false and the strings null until assigned.
 */
package tv.data.model;

public final class Settings {
    public String zoneId;
    public String timeZone;
    public boolean enabled;
    public String quality;
    public boolean isDefault;
    public String name;
    public String shift;
}
