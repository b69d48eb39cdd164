/*
 * Wraps a Vector of items that starts empty, which ShowHelpCommand checks before fetching.
 */
package tv.data.model;

import java.util.Vector;

public final class Genres {
    public Vector items;
    
    public Genres() {
        this.items = new Vector();
    }
}
