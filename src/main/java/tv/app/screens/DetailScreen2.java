package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.app.action.DetailBackAction;
import tv.app.data.ListState;
import tv.data.model.Region;
import tv.app.state.data.model.RegionGroup;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item.text.TextBlock;
import tv.ui.widgets.ScrollingPanel;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;
import tv.app.ui.widgets.label.LabelItem;

public final class DetailScreen2 {


    public static void buildDetail(TVMIDlet midlet) {
        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        ListState listState = TVMIDlet.getState().listState;
        // The region group must be non-null; only its entry vector may be null or empty.
        RegionGroup g = listState.regions;
        Vector gifts = g.entries;

        canvas.setTopBar(new ImageTextItem(null));

        HeaderItem sk = new HeaderItem();
        sk.setNote(Strings.values[2]);
        sk.setExtra(new DetailBackAction(midlet, Defaults.back));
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
                TextBlock textItem3 = new TextBlock(item.title, 0);
                mainMenu.addItem(textItem3);

                TextBlock textItem2 = new TextBlock(item.description, 8);
                mainMenu.addItem(textItem2);

            }
            canvas.setScreen(mainMenu);
        } else {
            LabelItem tittle = new LabelItem(Strings.values[49]);
            canvas.setHeader(tittle);
        }
        TVMIDlet.getCanvas().refresh();
    }

}
