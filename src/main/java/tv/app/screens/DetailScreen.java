/*
 * Builds the channel detail screen from the channel and item list held in the shared state. It
 * first clears the canvas and the event bus subscriptions, then sets the top bar, a header with
 * the logo, a footer showing the balance, and the soft keys. Last comes a scroll list whose first
 * row depends on the channel's price and subscribeBalance, followed by fixed rows that load zone
 * channels and the "next" and "last" videos. Each row is followed by a separator.
 */
package tv.app.screens;

import tv.TVMIDlet;
import tv.action.ChannelDialogAction;
import tv.action.ClearDetailModeAction;
import tv.action.LoadChannelVideosTask;
import tv.action.LoadZoneChannelAction;
import tv.action.ShowMainScreenCommand;
import tv.app.data.AppState;
import tv.app.images.ImageCache;
import tv.app.ui.MainCanvas;
import tv.data.model.Channel;
import tv.data.model.ItemList;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item.TextItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.LabeledIconItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.MessageItem;
import tv.ui.widgets.ScrollList;

/**
 * Renders the channel details screen showing logo, title, body text, counts and
 * action items, together with soft keys and footer text.
 */
public final class DetailScreen {

    /**
     * Shows the detail view for the currently selected channel within the shared state.
     *
     * @param midlet active application instance
     */
    public static void show(final TVMIDlet midlet) {
        AppState state = TVMIDlet.getState();
        ItemList itemList = state.channelState.currentList;
        Channel channel = state.channelState.channel;


        MainCanvas canvas = TVMIDlet.getCanvas();
        // Resetting the canvas and emptying the bus subscription list removes what the previous
        // screen set up before this screen adds its own items.
        canvas.reset();
        EventBus bus = TVMIDlet.getPanelManager();
        bus.subscriptions.removeAllElements();

        System.gc();


        // The logo is loaded before the header is built because MessageItem receives channel.logo
        // when it is constructed.
        channel.loadLogo();
        canvas.setTopBar(new ImageTextItem(null, itemList.title));

        canvas.setHeader(new MessageItem(channel.logo, channel.name, channel.description));

        // Encoder.format fills the balance into the string-table pattern.
        String footerText = Encoder.format(Strings.texts[34], new Object[]{TVMIDlet.getState().balance.value});
        canvas.setFooter(new TextItem(footerText, 0xffffff, false));


        HeaderItem item = new HeaderItem();
        item.setHeading(Strings.texts[105]);
        item.setNote(Strings.texts[2]);
        item.setExtra(new ShowMainScreenCommand(midlet, Defaults.rightSoftKey));
        canvas.setSoftKeys(item);


        // The list is sized only after the top bar, header, footer and soft keys are in place.
        ScrollList list = new ScrollList(canvas.availableHeight());

        IconTextItem2 lastElement = null;

        // price and subscribeBalance are numeric strings; parseInt throws NumberFormatException
        // on null or non-numeric text.
        if (Integer.parseInt(channel.price) != 0 && Integer.parseInt(channel.subscribeBalance) == 0) {
            lastElement = new LabeledIconItem(null, Strings.texts[29], channel.price, ImageCache.getInstance().getImage(21));
            lastElement.setTarget(new ChannelDialogAction(channel.id, midlet));
        }

        if (Integer.parseInt(channel.price) == 0 || Integer.parseInt(channel.subscribeBalance) > 0) {
            StringBuffer clearQflag = new StringBuffer();

            clearQflag.append(Strings.texts[36]);
            // With price "5" and subscribeBalance "3", the row text becomes texts[36] followed by
            // " (3  " and texts[82], then ")". With price "0", only texts[36] is shown.
            if (Integer.parseInt(channel.price) > 0) {
                clearQflag.append(" (");
                clearQflag.append(channel.subscribeBalance);
                clearQflag.append("  " + Strings.texts[82]);
                clearQflag.append(")");
            }

            lastElement = new IconTextItem2(clearQflag.toString(), 0);
            lastElement.setTarget(new ClearDetailModeAction(midlet));
        }

        list.addItem(lastElement);
        list.addItem(new SeparatorItem());
        IconTextItem2 info = new IconTextItem2(Strings.texts[30], 0);
        info.setTarget(new LoadZoneChannelAction(midlet));
        list.addItem(info);
        list.addItem(new SeparatorItem());

        IconTextItem2 next = new IconTextItem2(Strings.texts[108], 0);
        next.setTarget(new LoadChannelVideosTask(midlet, "next"));
        list.addItem(next);
        list.addItem(new SeparatorItem());

        IconTextItem2 last = new IconTextItem2(Strings.texts[99], 0);
        last.setTarget(new LoadChannelVideosTask(midlet, "last"));
        list.addItem(last);
        list.addItem(new SeparatorItem());

        // The list becomes the screen first, and the canvas is then refreshed to draw it.
        canvas.setScreen(list);
        TVMIDlet.getCanvas().refresh();
    }
}
