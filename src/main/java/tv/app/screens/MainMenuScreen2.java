/*
 * Builds the action menu for the video held in the item list. It sets a title bar, the video title
 * as the header and a balance footer. The back soft key depends on the state flags. It then adds
 * two rows: a download entry and a favorite toggle. Which form each row takes depends on string
 * flags on the video. Both rows and the back key only create actions; the work happens when one of
 * them is selected.
 */
package tv.app.screens;

import tv.TVMIDlet;
import tv.action.ClearDetailModeStepAction;
import tv.action.DownloadVideoAction;
import tv.action.ExitCommand;
import tv.action.RemoveLastItemAction;
import tv.action.SendItemActionAction;
import tv.action.ShowSplashCommand;
import tv.action.VideoDownloadAction;
import tv.app.images.ImageCache;
import tv.app.data.ItemList;
import tv.data.model.Video;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.LabeledIconItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.item.TextItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.LabelItem;

public final class MainMenuScreen2 {

    public static void buildMainMenu(TVMIDlet midlet) {
        // The item list and its video are read before the canvas is reset, and both must be
        // non-null.
        ItemList itemList = TVMIDlet.getState().itemList;

        // In detail or info mode the bar shows the title of the channel's current list. Otherwise
        // it shows the folder title, so with detailMode true the folder is ignored.
        String barText = TVMIDlet.getState().detailMode || TVMIDlet.getState().infoMode ? TVMIDlet.getState().channelState.currentList.title : itemList.folder.title;
        Video vid = itemList.video;
        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(barText));
        canvas.setHeader(new LabelItem(vid.title));

        String cap = Encoder.format(Strings.texts[34], new Object[]{TVMIDlet.getState().balance.value});
        canvas.setFooter(new TextItem(cap, 0xFFFFFF, false));

        HeaderItem sk = new HeaderItem();
        sk.setHeading(Strings.texts[105]);
        sk.setNote(Strings.texts[2]);
        // The flags are checked in a fixed order: loading, then detailMode, then infoMode. For
        // example, a load that is still running in detail mode gets the splash action, not the
        // detail step action.
        if (TVMIDlet.getState().loading) {
            sk.setExtra(new ShowSplashCommand(midlet, Defaults.rightSoftKey));
        } else if (TVMIDlet.getState().detailMode) {
            sk.setExtra(new ClearDetailModeStepAction(midlet, Defaults.rightSoftKey));
        } else if (TVMIDlet.getState().infoMode) {
            sk.setExtra(new ExitCommand(midlet, Defaults.rightSoftKey));
        } else {
            sk.setExtra(new RemoveLastItemAction(midlet, Defaults.rightSoftKey));
        }
        canvas.setSoftKeys(sk);

        // ---- Menu actions ----
        ScrollList mainMenu = new ScrollList(canvas.availableHeight());

        IconTextItem2 vasItem = null;
        boolean subVideo = false;
        // Flags are compared as strings, so a null field throws. When the download is not bought
        // and free the plain entry is used; otherwise downloadBuyed alone decides, because both
        // remaining branches test the same thing.
        if (vid.downloadBuyed.equals("0") && vid.downloadPrice.equals("0")) {
            subVideo = true;
        } else if (!vid.playBuyed.equals("1")) {
            subVideo = (vid.downloadBuyed.equals("1"));
        } else {
            subVideo = (vid.downloadBuyed.equals("1"));
        }
        if (subVideo) {
            IconTextItem2 vasMainItem = new LabeledIconItem(null, Strings.texts[65], null, null);
            vasMainItem.setTarget(new DownloadVideoAction(midlet));
            vasItem = vasMainItem;
        } else {
            // The non-plain entry also shows the download price and cached image 21.
            IconTextItem2 vasDownloadItem = new LabeledIconItem(null, Strings.texts[64], vid.downloadPrice, ImageCache.getInstance().getImage(21));
            vasDownloadItem.setTarget(new VideoDownloadAction(midlet));
            vasItem = vasDownloadItem;
        }

        mainMenu.addItem(vasItem);
        mainMenu.addItem(new SeparatorItem());

        IconTextItem2 switchItem = null;
        // The value sent is the opposite of the current flag. Favorite "1" shows string 50 and
        // sends "0"; any other value shows string 31 and sends "1". Both use the "vid" tag.
        if (vid.favorite.equals("1")) {
            IconTextItem2 vaMainItem = new LabeledIconItem(null, Strings.texts[50], null, null);
            vaMainItem.setTarget(new SendItemActionAction(midlet, "0", "vid"));
            switchItem = vaMainItem;
        } else {
            IconTextItem2 vaDownloadItem = new LabeledIconItem(null, Strings.texts[31], null, null);
            vaDownloadItem.setTarget(new SendItemActionAction(midlet, "1", "vid"));
            switchItem = vaDownloadItem;
        }
        mainMenu.addItem(switchItem);
        // A separator follows the last row as well.
        mainMenu.addItem(new SeparatorItem());

        canvas.setScreen(mainMenu);
        TVMIDlet.getCanvas().refresh();
    }

}
