/*
 * Shows the contents of the Group selected in state.itemList as a directory screen. After clearing
 * the canvas and the bus subscriptions, it sets a title, a wrapped header, a footer and soft keys
 * whose right action is ShowAlertCommand. Each child Contact becomes one selectable row labelled
 * with its name and size, and choosing the row starts PlayVideoAction with the contact's id.
 */
package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.PlayVideoAction;
import tv.action.ShowAlertCommand;
import tv.app.data.AppState;
import tv.app.ui.MainCanvas;
import tv.data.model.Contact;
import tv.data.model.Group;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item.TextItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.WrappedTextItem;
import tv.ui.widgets.ScrollList;

/**
 * Builds the directory list screen, one selectable row per contact entry.
 */
public final class ListScreen {

    /**
     * Builds and displays the directory list for the current state.
     *
     * @param midlet owner app
     */
    public static void show(final TVMIDlet midlet) {
        AppState state = TVMIDlet.getState();

        // The cast requires state.itemList.selectedItem to hold a Group; anything else throws
        // ClassCastException.
        Group dir = (Group) state.itemList.selectedItem;

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();

        EventBus bus = TVMIDlet.getPanelManager();
        bus.subscriptions.removeAllElements();

        System.gc();

        canvas.setTopBar(new ImageTextItem(dir.title));
        canvas.setHeader(new WrappedTextItem(Strings.texts[73]));
        canvas.setFooter(new TextItem(Strings.texts[74], true));

        HeaderItem item = new HeaderItem();
        item.setNote(Strings.texts[2]);
        item.setExtra(new ShowAlertCommand(midlet, Defaults.rightSoftKey));
        item.setHeading(Strings.texts[105]);

        canvas.setSoftKeys(item);

        ScrollList list = new ScrollList(canvas.availableHeight());

        // Every element of children must be a Contact, or the cast in the loop throws. If children
        // is empty, an empty list is still set as the screen.
        Vector contacts = dir.children;

        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = (Contact) contacts.elementAt(i);

            // A contact named "News" with size 12 produces the label "News (12)".
            StringBuffer sb = new StringBuffer();
            sb.append(contact.name);
            sb.append(" (");
            sb.append(contact.size);
            sb.append(")");

            IconTextItem2 channelItem = new IconTextItem2(sb.toString(), 0);
            channelItem.setTarget(new PlayVideoAction(contact.id));
            list.addItem(channelItem);
            // A separator follows every row, including the last one.
            list.addItem(new SeparatorItem());
        }

        canvas.setScreen(list);
        TVMIDlet.getCanvas().refresh();
    }

}
