package tv.app.screens;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.ClearInfoModeAction;
import tv.action.VideoPlayAction;
import tv.app.data.ChannelState;
import tv.app.images.ImageCache;
import tv.app.ui.MainCanvas;
import tv.data.model.Video;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.label.LabelItem;
import tv.ui.label.ImageTextItem;
import tv.ui.widgets.ScrollList;

/**
 * Renders paged list views ("next" or "last") by composing the top bar,
 * soft keys, and scrollable list rows from the shared channel state.
 */
public final class PagedListScreen {

    /**
     * Builds the paged list UI using the cached videos for the active direction.
     *
     * @param midlet host instance
     */
    public static void show(final TVMIDlet midlet) {
        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();

        EventBus bus = TVMIDlet.getPanelManager();
        bus.subscriptions.removeAllElements();

        System.gc();


        ChannelState channelState = TVMIDlet.getState().channelState;
        String title = "";

        // direction must be non-null. Values other than "next" and "last" leave the title empty.
        if (channelState.direction.equals("next")) {
            title = Strings.texts[108];
        }

        if (channelState.direction.equals("last")) {
            title = Strings.texts[99];
        }

        canvas.setTopBar(new ImageTextItem(null, title));

        HeaderItem softKeys = new HeaderItem();
        softKeys.setNote(Strings.texts[2]);
        softKeys.setExtra(new ClearInfoModeAction(midlet, Defaults.rightSoftKey));
        softKeys.setHeading(Strings.texts[105]);
        canvas.setSoftKeys(softKeys);


        // A null video list counts as empty.
        if (channelState.videos == null || channelState.videos.isEmpty()) {
            canvas.setHeader(new LabelItem(Strings.texts[49]));
            TVMIDlet.getCanvas().refresh();
            return;
        }

        ScrollList list = new ScrollList(canvas.availableHeight());
        Vector videos = channelState.videos;

        // favoriteIcon must be non-null because its width is read for rows without the icon.
        Image favoriteIcon = ImageCache.getInstance().getImage(26);

        for (int i = 0; i < videos.size(); i++) {
            IconTextItem video;
            if (videos.elementAt(i) instanceof Video) {
                Video entry = (Video) videos.elementAt(i);

                // Type "1" shows the icon; other entries are indented by its width
                if (entry.favorite.equals("1")) {
                    video = new IconTextItem(favoriteIcon, null, entry.title);
                } else {
                    // Indenting by the icon width lines these titles up with the rows that show
                    // the icon.
                    video = new IconTextItem(null, entry.title, favoriteIcon.getWidth());
                }

                video.setTarget(new VideoPlayAction(midlet, entry));

                list.addItem(video);
            }

            // A separator follows every position except the last, even when that element is not a
            // Video.
            if (i != videos.size() - 1) {
                list.addItem(new SeparatorItem());
            }
        }

        canvas.setScreen(list);
        TVMIDlet.getCanvas().refresh();
    }
}
