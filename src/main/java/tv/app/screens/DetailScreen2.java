/*
 * Shows a scrolling panel of text pairs taken from the genres vector of the list state. Each entry
 * contributes its subject block (argument 0) followed by its text block (argument 8). The back
 * soft key rebuilds the menu. When the vector is null or empty, a message header replaces the
 * panel. The canvas is refreshed in both cases.
 */
package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.MenuBuildTask;
import tv.app.data.ListState;
import tv.data.model.Region;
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
        // Every element is cast to Region below, so this vector must hold only Region objects or
        // the cast throws.
        Vector helpTexts = listState.genres.items;

        // The top bar is given no text on this screen.
        canvas.setTopBar(new ImageTextItem(null));

        HeaderItem sk = new HeaderItem();
        sk.setNote(Strings.texts[2]);
        // The back action is bound to the right soft key constant.
        sk.setExtra(new MenuBuildTask(midlet, Defaults.rightSoftKey));
        canvas.setSoftKeys(sk);

        ScrollingPanel mainMenu;

        if ((helpTexts != null) && (!helpTexts.isEmpty())) {

            mainMenu = new ScrollingPanel(canvas.availableHeight());

            for (int i = 0; i < helpTexts.size(); i++) {
                Region item = (Region) helpTexts.elementAt(i);

                mainMenu.addItem(new TextBlock(item.subject, 0));

                mainMenu.addItem(new TextBlock(item.text, 8));

            }
            canvas.setScreen(mainMenu);
        } else {
            canvas.setHeader(new LabelItem(Strings.texts[49]));
        }
        TVMIDlet.getCanvas().refresh();
    }

}
