/*
 * Base for navigable panels. Five abstract methods map the down, up, left, right and OK keys.
 * getItems and getSelectedIndex expose the selection, so that dispatchSelectedCommands can publish
 * the selected item's messages through the panel manager.
 */
package tv.ui.widgets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tv.TVMIDlet;
import tv.event.Message;
import tv.event.MessageSource;

public abstract class Panel implements Component {
	
	
    public abstract boolean focusNext(); //down
    public abstract boolean focusPrevious(); //up
    public abstract boolean moveLeft(); //left
    public abstract boolean moveRight(); //right
    public abstract boolean activateSelected(); //ok
    
    public abstract Vector getItems();
    public abstract int getSelectedIndex();

	/**
	 * Publishes the messages in array order; nothing happens for an empty list, a negative
	 * selection, an item that is not a MessageSource or a null array.
	 */
	public final void dispatchSelectedCommands() {
		if (this.getItems() != null && this.getSelectedIndex() >= 0
				&& this.getItems().size() > 0
				&& this.getItems().elementAt(this.getSelectedIndex()) instanceof MessageSource) {
			Message[] messages = ((MessageSource) this.getItems().elementAt(
					this.getSelectedIndex())).getItems();
			if (messages != null) {
				for (int i = 0; i < messages.length; i++) {
					TVMIDlet.getPanelManager().publish(messages[i]);
				}
			}
		}
	}
}
