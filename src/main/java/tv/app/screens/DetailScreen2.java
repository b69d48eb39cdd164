package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.MenuBuildTask;
import tv.app.data.ListState;
import tv.data.model.Region;
import tv.data.model.Genres;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item.text.TextBlock;
import tv.ui.widgets.ScrollingPanel;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.LabelItem;

public final class DetailScreen2 {


    public static void buildDetail(TVMIDlet midlet) {
        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        ListState listState = TVMIDlet.getState().listState;
        // The region group must be non-null; only its entry vector may be null or empty.
        Genres g = listState.genres;
        Vector gifts = g.items;

        canvas.setTopBar(new ImageTextItem(null));

        HeaderItem sk = new HeaderItem();
        sk.setNote(Strings.texts[2]);
        sk.setExtra(new MenuBuildTask(midlet, Defaults.rightSoftKey));
        canvas.setSoftKeys(sk);

        ScrollingPanel mainMenu;

        // With no entries, no scrolling panel is set and only the header label (string 49) is
        // shown.
        if ((gifts != null) && (!gifts.isEmpty())) {

            mainMenu = new ScrollingPanel(canvas.availableHeight());

            for (int i = 0; i < gifts.size(); i++) {
                Region item = (Region) gifts.elementAt(i);

                // Each region adds two blocks, title then description, so the panel holds twice as
                // many items as regions.
                TextBlock textItem3 = new TextBlock(item.subject, 0);
                mainMenu.addItem(textItem3);

                TextBlock textItem2 = new TextBlock(item.text, 8);
                mainMenu.addItem(textItem2);

            }
            canvas.setScreen(mainMenu);
        } else {
            LabelItem tittle = new LabelItem(Strings.texts[49]);
            canvas.setHeader(tittle);
        }
        TVMIDlet.getCanvas().refresh();
    }

}
