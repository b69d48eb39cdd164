/*
 * Rebuilds the main channel list screen from the application state. It picks the channels to show,
 * clears the canvas and the panel subscriptions, and installs a title bar and a soft-key bar. It
 * then fills a ScrollList with one row per channel and makes that list the current screen. Each
 * row opens the player when activated and carries a one-entry Message array, which holds a reset
 * task only for channels that are free or have a positive subscription balance.
 */
package tv.app.screens;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import tv.TVMIDlet;
import tv.action.OpenPlayerAction;
import tv.action.ResetPlayerAction;
import tv.action.ResetStateAction;
import tv.app.ui.MainCanvas;
import tv.data.model.Channel;
import tv.data.model.ItemList;
import tv.app.data.AppState;
import tv.app.data.ChannelState;
import tv.event.Message;
import tv.event.TaskEntry;
import tv.store.Defaults;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.label.ImageTextItem;
import tv.ui.widgets.ScrollList;

public final class ScreenBuilder {

	public static void buildScreen(TVMIDlet midlet) {
		AppState state = TVMIDlet.getState();
		ChannelState cs = state.channelState;

		// Stays null when the chosen source is null or empty; the list is then built with no rows.
		Vector<Channel> visibleItems = null;
		ItemList list = cs.currentList;

		// With high memory channels are kept per folder: the current folder's entries are shown
		if (!state.memory.highMemory) {
			if (cs.channels != null && !cs.channels.isEmpty()) {
				visibleItems = cs.channels;
			}
		} else {
			if (list != null && list.items != null && !list.items.isEmpty()) {
				visibleItems = list.items;
			}
		}

		MainCanvas canvas = TVMIDlet.getCanvas();
		// The old screen and its subscriptions are dropped, and a collection is requested, before
		// any new widgets are created.
		canvas.reset();
		TVMIDlet.getPanelManager().subscriptions.removeAllElements();
		System.gc();

		// The title comes from the current list, so cs.currentList is read here in both memory
		// modes.
		ImageTextItem header = new ImageTextItem(null, list.title);
		canvas.setTopBar(header);

		HeaderItem softkeys = new HeaderItem();
		softkeys.setNote(Strings.texts[2]);
		softkeys.setExtra(new ResetStateAction(midlet, Defaults.rightSoftKey));
		softkeys.setCaption(Strings.texts[36]);
		softkeys.setHeading(Strings.texts[105]);
		canvas.setSoftKeys(softkeys);

		ScrollList panel = new ScrollList(canvas.availableHeight());
		if (visibleItems != null && !visibleItems.isEmpty()) {
			// The separator opens the list at offset 0, so the initial scroll window starts above
			// the first channel row; the first Checkable row added becomes the selection.
			panel.addItem(new SeparatorItem());

			Channel item;
			IconTextItem element;
			ResetPlayerAction openAction;

			for (int i = 0; i < visibleItems.size(); i++) {
				item = visibleItems.elementAt(i);
				// Each channel's logo reference is cleared, and rows are built with no icon.
				item.logo = null;

				element = new IconTextItem(null, null, item.name);

				if (item.style.equals("bold")) {
					element.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
							Font.STYLE_BOLD, Font.SIZE_SMALL));
					element.setSelectedFont(Font.getFont(Font.FACE_PROPORTIONAL,
							Font.STYLE_BOLD, Font.SIZE_SMALL));
				}

				element.setTarget(new OpenPlayerAction(midlet, item));

				// price and balance must parse as integers, or NumberFormatException ends the build.
				// A row gets a reset task when price is 0 or balance is positive; otherwise it
				// carries an empty TaskEntry.
				if (Integer.parseInt(item.price) == 0
						|| Integer.parseInt(item.subscribeBalance) > 0) {
					openAction = new ResetPlayerAction(midlet, item,
							Defaults.leftSoftKey);
					element.setChildren(new Message[] { new TaskEntry(
							openAction, Strings.texts[36]) });
				} else {

					element.setChildren(new Message[] { new TaskEntry(null,
							null) });
				}

				panel.addItem(element);
				// Separators go only between rows, so n channels give n rows and n separators,
				// counting the leading one.
				if (i != visibleItems.size() - 1)
					panel.addItem(new SeparatorItem());
			}
		}

		canvas.setScreen(panel);
		TVMIDlet.getCanvas().refresh();
	}

}
