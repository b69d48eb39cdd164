/*
 * Builds the start screen as a paged grid of four image tiles. Each tile has a title, two cached
 * images and a caption string, and each opens a different part of the program. The first opens
 * folder "0", the second moves to position "4", the third loads page 1 of a folder made on the
 * spot, and the fourth sends a billing request with 1. Tiles are handed to the grid in the order
 * they are added to the vector.
 */
package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.LicenseCheckAction;
import tv.action.LoadFolderTask;
import tv.action.OpenFolderTask;
import tv.action.BillingRequestAction;
import tv.action.SetPositionAction;
import tv.app.images.ImageCache;
import tv.data.model.Folder;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.image.ImageItem;
import tv.ui.widgets.PagedGrid;
import tv.ui.item.HeaderItem;

public final class HomeScreen {

    public static void buildHome(TVMIDlet midlet) {

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        // The screen is cleared before the tiles are built, so the old screen is not kept while
        // the grid is made.
        canvas.setScreen(null);
        canvas.setTopBar(new tv.ui.label.ImageItem(ImageCache.getInstance().getImage(37)));

        HeaderItem sk = new HeaderItem();
        sk.setNote(Strings.texts[12]);
        // The back soft key runs a license check on the right soft key.
        sk.setExtra(new LicenseCheckAction(midlet, Defaults.rightSoftKey));
        sk.setHeading(Strings.texts[105]);
        canvas.setSoftKeys(sk);

        Vector items = new Vector();

        ImageItem tvgoItem = new ImageItem(Strings.texts[101], ImageCache.getInstance().getImage(0), ImageCache.getInstance().getImage(3), Strings.texts[109]);
        tvgoItem.setTarget(new OpenFolderTask(true, "0", midlet));
        items.addElement(tvgoItem);

        ImageItem settingsItem = new ImageItem(Strings.texts[8], ImageCache.getInstance().getImage(2), ImageCache.getInstance().getImage(5), Strings.texts[111]);
        settingsItem.setTarget(new SetPositionAction(midlet, "4"));
        items.addElement(settingsItem);

        ImageItem programItem = new ImageItem(Strings.texts[5], ImageCache.getInstance().getImage(1), ImageCache.getInstance().getImage(4), Strings.texts[110]);
        // This folder exists only to carry url "0" and a title into the load task. It is not taken
        // from the server data.
        Folder folder = new Folder();
        folder.url = "0";
        folder.title = Strings.texts[5];
        programItem.setTarget(new LoadFolderTask(midlet, folder, 1));
        items.addElement(programItem);

        ImageItem giftsItem = new ImageItem(Strings.texts[69], ImageCache.getInstance().getImage(34), ImageCache.getInstance().getImage(35), Strings.texts[112]);
        giftsItem.setTarget(new BillingRequestAction(midlet, 1));
        items.addElement(giftsItem);

        // The grid gets the full canvas width but only the available height, the space left after
        // the top bar and soft keys.
        PagedGrid grid = new PagedGrid(items, 2, 2, TVMIDlet.getCanvas().getWidth(), TVMIDlet.getCanvas().availableHeight());

        canvas.setScreen(grid);
        TVMIDlet.getCanvas().refresh();
    }
}
