package tv.data.model;

import java.util.Vector;

public final class Epg{
    public String channelId;
    public String date;
    public String title;
    public Vector items;
    public Vector entries;
    public String id;
    public String start;
    public String name;
    
    /**
     * items and entries start empty rather than null for a newly created guide.
     */
    public Epg() {
        this.items = new Vector();
        this.entries = new Vector();
    }
}
