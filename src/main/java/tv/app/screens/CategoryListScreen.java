/*
 * Builds the folder listing screen from the shared item list state. It clears the previous canvas
 * content and panel subscriptions, sets the folder title and a back soft key, then fills one
 * scroll list in order: an optional previous-page row, one row per video or folder, and an
 * optional next-page row. Video rows start playback, and folder rows open page 1 of that folder.
 * Paging rows reload the same folder one page back or forward. An empty list shows a message
 * header instead of a list.
 */
package tv.app.screens;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.LoadFolderTask;
import tv.action.LoadPreviousPageTask;
import tv.action.VideoPlayAction;
import tv.app.images.ImageCache;
import tv.app.data.ItemList;
import tv.data.model.Folder;
import tv.data.model.Video;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.LabelItem;

public final class CategoryListScreen {

    /**
     * Reads the item list from global state, so the caller must set it first. The whole screen is
     * rebuilt on every call.
     */
    public static void buildCategoryList(TVMIDlet midlet) {
        ItemList itemList = TVMIDlet.getState().itemList;

        MainCanvas canvas = TVMIDlet.getCanvas();
        // Old screen content and subscriptions are dropped before any new item is created, so
        // nothing from the previous screen stays attached; the gc call is only a hint to the VM.
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(itemList.folder.title));

        HeaderItem sk = new HeaderItem();
        sk.setHeading(Strings.texts[105]);
        sk.setNote(Strings.texts[2]);
        // The back soft key loads the previous page through the right soft key constant.
        sk.setExtra(new LoadPreviousPageTask(midlet, Defaults.rightSoftKey));
        canvas.setSoftKeys(sk);

        // In the empty branch no scroll list is set, only the message header, but the canvas is
        // still refreshed.
        if ((itemList == null) || (itemList.items.isEmpty())) {
            canvas.setHeader(new LabelItem(Strings.texts[49]));
            TVMIDlet.getCanvas().refresh();
        } else {

            ScrollList mainMenu;
            boolean hasFavorite = false;

            // The list is sized to the canvas height still available once the top bar and soft
            // keys have been set.
            mainMenu = new ScrollList(canvas.availableHeight());

            Vector items = itemList.items;
            IconTextItem vItem;
            IconTextItem2 fItem;

            // Both icons are fetched once and shared by every row built below.
            final Image favoriteIcon = ImageCache.getInstance().getImage(26);
            final Image rightArrow = ImageCache.getInstance().getImage(19);

            final boolean hasPrevious = itemList.hasPrevious();

            if (hasPrevious) {
                SimpleTextItem previousItem = new SimpleTextItem(itemList.previousTitle());
                // The previous row reloads the current folder at page minus one; on page 3 it
                // loads page 2.
                previousItem.setTarget(new LoadFolderTask(midlet, itemList.folder, itemList.page - 1));
                mainMenu.addItem(previousItem);
                mainMenu.addItem(new SeparatorItem());
            }

            // First pass: find whether any video is a favorite. This must finish before any rows
            // are built, because it decides the layout of every row.
            for (int i = 0; i < items.size(); i++) {
                if (!(items.elementAt(i) instanceof Video)) {
                    continue;
                }
                Video video = (Video) items.elementAt(i);
                if (video != null) {
                    if (video.favorite.equals("1")) {
                        hasFavorite = true;
                    }
                }
            }

            // Second pass builds the rows. An element that is neither Video nor Folder gets no row
            // but still gets a separator unless it is last. For items [Video, Folder, Video] the
            // list is video, separator, folder, separator, video.
            for (int i = 0; i < items.size(); i++) {
                if (items.elementAt(i) instanceof Video) {
                    final Video item = (Video) items.elementAt(i);

                    // When any video is a favorite, favorites get the favorite icon and the others
                    // are indented by its width so titles line up. When none is a favorite, no row
                    // is indented.
                    if (hasFavorite) {
                        if (item.favorite.equals("1")) {
                            vItem = new IconTextItem(favoriteIcon, null, item.title);
                        } else {
                            vItem = new IconTextItem(null, item.title, favoriteIcon.getWidth());
                        }
                    } else {
                        vItem = new IconTextItem(null, item.title, 0);
                    }

                    vItem.setTarget(new VideoPlayAction(midlet, item));
                    mainMenu.addItem(vItem);
                }

                if (items.elementAt(i) instanceof Folder) {
                    final Folder folder = (Folder) items.elementAt(i);
                    fItem = new IconTextItem2(folder.title, rightArrow);
                    // A folder row always opens the chosen folder at page 1, whatever page the
                    // current list is on.
                    fItem.setTarget(new LoadFolderTask(midlet, folder, 1));
                    mainMenu.addItem(fItem);
                }
                // Separators go only between rows, so the next-page block below adds its own
                // separator first.
                if (i != items.size() - 1) {
                    mainMenu.addItem(new SeparatorItem());
                }
            }

            if (itemList.hasNext()) {
                mainMenu.addItem(new SeparatorItem());
                SimpleTextItem nextItem = new SimpleTextItem(itemList.nextTitle());
                // The next row reloads the same folder at page plus one; from page 3 it loads page
                // 4.
                nextItem.setTarget(new LoadFolderTask(midlet, itemList.folder, itemList.page + 1));
                mainMenu.addItem(nextItem);
            }

            // The list is set as the screen before the refresh so the first paint shows it.
            canvas.setScreen(mainMenu);
            TVMIDlet.getCanvas().refresh();
        }

    }
}
