/*
 * Shows one page of the KeyValue entries in state.itemState as a scroll list. The left soft key
 * opens the channel list with "21", and the right one starts ResetStateAction. A null or empty
 * itemState shows only a texts[49] header. Otherwise the list may begin with a "previous" row and
 * end with a "next" row, and each of these targets OptionsPageAction with the page number one
 * below or one above itemState.page. Each entry row starts ShowMessageAction for its KeyValue.
 */
package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.ShowMessageAction;
import tv.action.OptionsPageAction;
import tv.action.ResetStateAction;
import tv.action.ShowChannelListAction;
import tv.app.data.AppState;
import tv.app.data.ItemState;
import tv.app.ui.MainCanvas;
import tv.data.model.KeyValue;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.ui.label.LabelItem;
import tv.ui.label.ImageTextItem;
import tv.ui.widgets.ScrollList;

/**
 * Renders the options screen: sets up the top bar and soft keys and fills the
 * scrollable list with the current page of entries, plus previous/next rows
 * when further pages exist.
 */
public final class OptionsScreen {

    /**
     * Builds and shows the options screen.
     *
     * @param midlet reference to MIDlet
     * @param issue  not used by this screen
     */
    public static void show(final TVMIDlet midlet, final boolean issue) {
        AppState state = TVMIDlet.getState();
        ItemState itemState = state.itemState;

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();

        EventBus bus = TVMIDlet.getPanelManager();
        bus.subscriptions.removeAllElements();

        System.gc();
        canvas.setTopBar(new ImageTextItem(Strings.texts[115]));

        HeaderItem softKeys = new HeaderItem();

        softKeys.setCaption(Strings.texts[114]);
        softKeys.setData(new ShowChannelListAction(midlet, "21", Defaults.leftSoftKey));
        softKeys.setHeading(Strings.texts[105]);
        softKeys.setNote(Strings.texts[2]);
        softKeys.setExtra(new ResetStateAction(midlet, Defaults.rightSoftKey));
        canvas.setSoftKeys(softKeys);

        // The early return happens before setScreen, so in this case the reset canvas has only the
        // top bar, the soft keys and the header.
        if (itemState == null || itemState.items.isEmpty()) {
            canvas.setHeader(new LabelItem(Strings.texts[49]));
            TVMIDlet.getCanvas().refresh();
            return;
        }

        ScrollList list = new ScrollList(canvas.availableHeight());

        Vector options = itemState.items;

        // On page 2, the previous row requests page 1 and the next row requests page 3. The
        // previous row brings its own trailing separator.
        if (itemState.hasPrevious()) {
            SimpleTextItem prev = new SimpleTextItem(itemState.previousTitle());
            prev.setTarget(new OptionsPageAction(midlet, itemState.page - 1));
            list.addItem(prev);
            list.addItem(new SeparatorItem());
        }

        // Every element of items must be a KeyValue, or the cast throws.
        for (int i = 0; i < options.size(); i++) {
            KeyValue entry = (KeyValue) options.elementAt(i);
            IconTextItem2 option = new IconTextItem2(entry.getName(), null, null);
            option.setTarget(new ShowMessageAction(entry));
            list.addItem(option);

            // Separators go only between entries: with three entries they follow the first and
            // second. The next row adds its own leading separator.
            if (i != options.size() - 1) {
                list.addItem(new SeparatorItem());
            }
        }

        if (itemState.hasNext()) {
            list.addItem(new SeparatorItem());
            SimpleTextItem next = new SimpleTextItem(itemState.nextTitle());
            next.setTarget(new OptionsPageAction(midlet, itemState.page + 1));
            list.addItem(next);
        }

        canvas.setScreen(list);
        TVMIDlet.getCanvas().refresh();
    }
}
