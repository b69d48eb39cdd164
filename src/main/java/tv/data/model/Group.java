/*
 * A titled BaseItem whose children Vector starts empty rather than null.
 */
package tv.data.model;

import java.util.Vector;

public final class Group extends BaseItem {
    public Vector children;
    
    public Group() {
        this.children = new Vector();
    }
}
