/*
 * A channel's details and its logo, with the image loaded on demand.
 */
package tv.data.model;

import javax.microedition.lcdui.Image;

import tv.app.images.ImageScaler;

public final class Channel {
    public Image logo;
    public String logoUrl;
    public String logoSize;
    public String id;
    public String number;
    public String name;
    public String description;
    public String type;
    public String streamUrl;
    public String group;
    public String logoLink;
    public String price;
    public String subscribeBalance;
    public String subscribePeriod;
    public String style;
    
    public void loadLogo() {
        if (logo == null) {
            // Loads only once, and later calls keep the cached image; logoSize must hold a decimal
            // integer, or parseInt throws NumberFormatException and logo stays null.
            logo = ImageScaler.load(logoLink, Integer.parseInt(logoSize));
        }
    }
}
