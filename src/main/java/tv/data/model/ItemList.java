/*
 * A titled list of items that starts empty and not loaded, with removal by channel id.
 */
package tv.data.model;

import java.util.Vector;

public final class ItemList {
    public String title;
    public String subtitle;
    public Vector items;
    public boolean loaded;
    public String emptyMessage;
    public String id;
    public String count;
    
    public ItemList() {
        this.loaded = false;
        this.items = new Vector();
    }
    public void removeItem(Channel channel) {
        // Removes only the first item whose id equals the channel's; every item checked before a
        // match must be a Channel with a non-null id, or the cast or equals throws.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((Channel)items.elementAt(i)).id.equals(channel.id)) {
                index = i;
                break;
            }
        }
        if(index != -1) {
            items.removeElementAt(index);
        }
    }
}
