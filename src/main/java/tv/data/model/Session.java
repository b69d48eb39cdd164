package tv.data.model;

import java.util.Vector;

public final class Session {
    public Account account = null;
    public Profile profile = null;
    public Settings settings = null;
    public Vector items;
    
    /**
     * account, profile and settings start null; items starts as an empty Vector.
     */
    public Session() {
        this.items = new Vector();
    }
}
