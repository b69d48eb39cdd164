/*
 * Builds the language selection screen when actionCode is 0. It resets the canvas and empties the
 * bus subscriptions, then installs a title bar and a header whose extra action is bound to the
 * right soft key. It fills a scroll list with three language entries, each wired to a
 * LoadLanguagesCommand with its language id. The list is then scrolled to the current language
 * before it becomes the screen.
 */
package tv.action;

import tv.TVMIDlet;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class LanguageMenuAction extends ActionBase {
    private TVMIDlet midlet;

    public LanguageMenuAction(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            MainCanvas canvas = TVMIDlet.getCanvas();
            canvas.reset();
            EventBus bus = TVMIDlet.getPanelManager();
            // Emptying the subscriptions vector detaches whatever the previous screen registered;
            // System.gc then asks the VM to reclaim it before the new items are created.
            bus.subscriptions.removeAllElements();
            System.gc();
            canvas.setTopBar(new ImageTextItem(Strings.texts[9]));
            HeaderItem header;
            (header = new HeaderItem()).setNote(Strings.texts[2]);
            header.setExtra(new SetPositionAction(midlet, Defaults.rightSoftKey));
            header.setHeading(Strings.texts[105]);
            canvas.setSoftKeys(header);
            ScrollList scrollList = new ScrollList(canvas.availableHeight());
            IconTextItem2 item1;
            (item1 = new IconTextItem2(Strings.texts[11], 0)).setTarget(new LoadLanguagesCommand(midlet, "02"));
            scrollList.addItem(item1);
            scrollList.addItem(new SeparatorItem());
            IconTextItem2 item2;
            (item2 = new IconTextItem2(Strings.texts[98], 0)).setTarget(new LoadLanguagesCommand(midlet, "04"));
            scrollList.addItem(item2);
            scrollList.addItem(new SeparatorItem());
            IconTextItem2 item3;
            (item3 = new IconTextItem2(Strings.texts[10], 0)).setTarget(new LoadLanguagesCommand(midlet, "01"));
            scrollList.addItem(item3);
            scrollList.addItem(new SeparatorItem());
            // move to the entry of the current language
            if (TVMIDlet.langId().equals("02")) {
                // Each argument matches the entry's position in the order added above: "02" is 0,
                // "04" is 1 and "01" is 2; any other id makes no scrollBy call.
                scrollList.scrollBy(0);
            }
            if (TVMIDlet.langId().equals("04")) {
                scrollList.scrollBy(1);
            }
            if (TVMIDlet.langId().equals("01")) {
                scrollList.scrollBy(2);
            }
            canvas.setScreen(scrollList);
            TVMIDlet.getCanvas().refresh();
            return true;
        }
        return false;
    }
}
