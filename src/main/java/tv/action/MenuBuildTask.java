/*
 * Rebuilds the help menu screen from the shared list state. execute clears the canvas and every
 * event bus subscription before building, so handlers left by the previous screen are no longer
 * called. It then sets the top bar, the soft-key header and either a scroll list or a fallback
 * label, and finally refreshes the canvas. Each help entry becomes a row whose target is a
 * ShowHelpCommand for that entry, and a fixed row after them opens the channel list.
 */
package tv.action;

import java.util.Vector;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ListState;
import tv.data.model.Genres;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.LabelItem;

public final class MenuBuildTask extends ActionBase {

    private TVMIDlet midlet;
    private int taskId;

    public MenuBuildTask(TVMIDlet midlet, int taskId) {
        this.taskId = taskId;
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == taskId) {
            MainCanvas canvas = TVMIDlet.getCanvas();
            canvas.reset();
            EventBus panelManager = TVMIDlet.getPanelManager();
            panelManager.subscriptions.removeAllElements();
            // Hints at a garbage collection once the old screen and handlers are released, before
            // the new widgets are allocated.
            System.gc();
            AppState state = TVMIDlet.getState();
            ListState listState = state.listState;
            Vector items = listState.items;
            // Until the help texts are read the help holds one theme, asked for with no theme id.
            if (items != null && items.isEmpty()) {
                items.addElement(new Genres());
            }
            canvas.setTopBar(new ImageTextItem(Strings.texts[89]));
            HeaderItem item = new HeaderItem();
            item.setHeading(Strings.texts[105]);
            item.setNote(Strings.texts[2]);
            ResetStateAction action = new ResetStateAction(midlet, Defaults.rightSoftKey);
            item.setExtra(action);
            canvas.setSoftKeys(item);
            // A null entry list shows only a label, with no scroll list.
            if ((items != null) && (!items.isEmpty())) {
                ScrollList list = new ScrollList(canvas.availableHeight());
                
                list.addItem(new SeparatorItem());
                // Separators go between entry rows but not after the last one, and the separators
                // outside the loop frame the list. Example: two entries give separator, entry,
                // separator, entry, separator, channel row, separator.
                for (int i = 0; i < items.size(); i++) {
                    Genres entry = (Genres) items.elementAt(i);
                    // Every entry row shows the same text with icon index 0; only its target
                    // differs.
                    IconTextItem2 text = new IconTextItem2(Strings.texts[89], 0);
                    text.setTarget(new ShowHelpCommand(midlet, entry));
                    list.addItem(text);
                    if (i != (items.size() - 1)) {
                        list.addItem(new SeparatorItem());
                    }
                }
                list.addItem(new SeparatorItem());
                IconTextItem text = new IconTextItem(null, Strings.texts[62], 0);
                text.setTarget(new ShowChannelListAction(midlet, "22"));
                list.addItem(text);
                list.addItem(new SeparatorItem());
                canvas.setScreen(list);
            } else {
                canvas.setHeader(new LabelItem(Strings.texts[49]));
            }
            TVMIDlet.getCanvas().refresh();
            return true;
        }
        return false;
    }
}
