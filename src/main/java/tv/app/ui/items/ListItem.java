/*
 * Abstract list entry that is both a drawable Widget and a MessageSource. It holds an optional
 * array of Message children and leaves each subclass to decide what its padding value means and
 * where it is stored.
 */
package tv.app.ui.items;

import tv.event.Message;
import tv.event.MessageSource;

public abstract class ListItem extends Widget implements MessageSource {
    private Message[] children;

    public ListItem() {
    }

    public ListItem(String s) {
        super(s);
    }

    /**
     * Returns whatever array was passed to setChildren, or null if setChildren was never called.
     */
    public Message[] getItems() {
        return children;
    }

    public void setChildren(Message events[]) {
        children = events;
    }

    public abstract int getPadding();

    public abstract void setPadding(int i);
}
