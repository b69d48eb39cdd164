/*
 * Version, url and price strings; OpenUrlCommand opens the url.
 */
package tv.data.model;

public final class Update {
    public String version;
    public String url;
    public String price;
}
