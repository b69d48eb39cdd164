package tv.app.screens;

import tv.TVMIDlet;
import tv.action.LoadZoneChannelAction;
import tv.action.VideoPlayAction;
import tv.app.data.BlocksState;
import tv.app.data.DateParts;
import tv.app.ui.MainCanvas;
import tv.data.model.Channel;
import tv.data.model.Epg;
import tv.data.model.MediaBase;
import tv.data.model.Video;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.LabelItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.label.ImageTextItem;
import tv.ui.widgets.ScrollList;

/**
 * Renders the EPG browsing screen for a selected channel and block,
 * populating the top bar, header text, and scrollable list of section and
 * video entries.
 */
public final class EpisodeScreen {

    /**
     * Builds the episode list title and entries from the current channel state.
     *
     * @param midlet current app instance
     */
    public static void show(final TVMIDlet midlet) {
        Channel currentChannel = TVMIDlet.getState().channelState.channel;
        BlocksState blocks = TVMIDlet.getState().blocks;

        String date = blocks.date;
        Epg epg = blocks.selected;
        StringBuffer headerBuffer = new StringBuffer();
        // blocks.selected is read before the empty check below, so it must be set before
        // show is called.
        headerBuffer.append(epg.start);

        // The time range ends where the next block starts, or at blocks.endTrs for the last one
        String endTime;
        // indexOf returns -1 for a block missing from entries. In that case element 0 supplies the
        // end, or blocks.endTrs is used when entries is empty.
        if (blocks.blocks.indexOf(epg) != blocks.blocks.size() - 1) {
            Epg entry = (Epg) blocks.blocks.elementAt(blocks.blocks.indexOf(epg) + 1);
            endTime = entry.start;

        } else {
            endTime = blocks.endTrs;
        }

        // With blocks "06:00", "12:00" and "18:00", current "12:00" gives "12:00 - 18:00". Current
        // "18:00" gives "18:00 - " followed by blocks.endTrs.
        headerBuffer.append(" - ").append(endTime);

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();

        EventBus bus = TVMIDlet.getPanelManager();
        bus.subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(null, currentChannel.name, date));
        HeaderItem item = new HeaderItem();
        item.setNote(Strings.texts[2]);
        item.setExtra(new LoadZoneChannelAction(midlet, Defaults.rightSoftKey));
        item.setHeading(Strings.texts[105]);

        canvas.setSoftKeys(item);

        // Soft keys are already set, so the empty screen shows only the message and can still be
        // left.
        if (epg == null || epg.entries.isEmpty()) {

            canvas.setHeader(new tv.ui.label.LabelItem(Strings.texts[49]));
            TVMIDlet.getCanvas().refresh();
            return;
        }

        canvas.setHeader(new tv.ui.label.LabelItem(headerBuffer.toString()));
        ScrollList list = new ScrollList(canvas.availableHeight());

        for (int i = 0; i < epg.entries.size(); i++) {
            // Separators go between rows, never before the first one.
            if (i != 0) {
                list.addItem(new SeparatorItem());
            }

            if (epg.entries.elementAt(i) instanceof tv.data.model.SeparatorItem) {
                MediaBase separator = (tv.data.model.SeparatorItem) epg.entries.elementAt(i);
                LabelItem temp = new LabelItem(separator.title);
                temp.backColor = 0x000000;
                temp.alignment = 1;
                temp.padding = 0;
                list.addItem(temp);
            }

            // An entry that is neither a SectionEntry nor a Video adds no row but still gets a
            // separator.
            if (epg.entries.elementAt(i) instanceof Video) {
                Video entry = (Video) epg.entries.elementAt(i);
                // The date is formatted using the block start as context.
                String dateText = DateParts.format(epg.start, entry.start);
                IconTextItem vID = new IconTextItem(dateText, entry.title, 0);
                vID.setTarget(new VideoPlayAction(midlet, entry));
                list.addItem(vID);
            }
        }

        canvas.setScreen(list);
        TVMIDlet.getCanvas().refresh();
    }
}
