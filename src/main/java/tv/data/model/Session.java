package tv.data.model;

import java.util.Vector;

public final class Session {
    public Account account = null;
    public Profile profile = null;
    public Settings settings = null;
    public Vector items;
    public Settings zone = null;
    public Vector qualities;
    
    /**
     * account, profile, settings and zone start null; items and qualities start as empty Vectors.
     */
    public Session() {
        this.items = new Vector();
        this.qualities = new Vector();
    }
}
