/*
 * Builds the purchase screen for one of four modes chosen by the type argument. It sets a top bar,
 * a footer showing the current balance and a back soft key. It then fills one scroll list with
 * price rows taken from global state, or with a gift code form, and always ends with a back item.
 * Price rows hand their data item to the matching action, so selecting a row starts that purchase.
 * The back item is padded so that on a short list it sits at the bottom of the screen.
 */
package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.OpenLinkAction;
import tv.action.LoadGiftsCommand;
import tv.action.OpenUrlCommand;
import tv.action.ScheduleAction;
import tv.action.SetPositionAction;
import tv.action.ShowListCommand;
import tv.app.images.ImageCache;
import tv.data.model.Credentials;
import tv.data.model.Schedule;
import tv.data.model.Update;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.LabelItem;
import tv.ui.item2.InputItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.item.TextItem;
import tv.ui.label.ImageTextItem;

public final class ListScreen2 {

    /**
     * Static so the gift code field stays reachable after the build. It is replaced only when type 2
     * is built, so other types leave the previous instance in place.
     */
    public static InputItem giftCodeField;

    /**
     * Type 0 lists the SMS short numbers, 1 the PayPal offers, 2 the gift code form and 3 the Bango
     * offers. Any other value gives a list holding only the back item.
     */
    public final static void buildList(TVMIDlet midlet, int type) {

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(ImageCache.getInstance().getImage(21),
                (Strings.texts[117])));

        // The balance value is substituted into format string 34, and the footer shows it in white
        // (0xFFFFFF).
        String cap = Encoder.format(Strings.texts[34], new Object[]{TVMIDlet.getState().balance.value});
        canvas.setFooter(new TextItem(cap, 0xFFFFFF, false));


        HeaderItem sk = new HeaderItem();
        sk.setHeading(Strings.texts[105]);
        sk.setNote(Strings.texts[2]);
        // The back soft key and the back item at the bottom both pass index "-1".
        sk.setExtra(new SetPositionAction(midlet, "-1", Defaults.rightSoftKey));
        canvas.setSoftKeys(sk);

        // The list is sized to the canvas space left after the top bar, footer and soft keys are
        // set.
        ScrollList scrollList = new ScrollList(canvas.availableHeight());

        switch (type) {
            case 0:
                // The vector is used without a null check, so state must hold it. An empty vector
                // adds no rows and leaves only the back item.
                Vector shortNumbers = TVMIDlet.getState().shortNumbers;

                for (int i = 0; i < shortNumbers.size(); i++) {
                    // Elements must be Schedule, or the cast throws.
                    Schedule item = (Schedule) shortNumbers.elementAt(i);
                    // Row label is "<credit> <string 46> - <price>". Every row, the last too, is
                    // followed by a separator.
                    IconTextItem2 textItem = new IconTextItem2(new StringBuffer().append(item.credit).append(" ").append(Strings.texts[46]).append(" - ").append(item.price).toString(), 0);
                    textItem.setTarget(new ScheduleAction(midlet, item));
                    scrollList.addItem(textItem);
                    scrollList.addItem(new SeparatorItem());
                }
                break;
            case 1:
                Vector paypalPayments = TVMIDlet.getState().paypalPayments;

                for (int i = 0; i < paypalPayments.size(); i++) {
                    // Elements here must be Credentials. The label format matches case 0: credit,
                    // string 46, " - ", price.
                    Credentials item = (Credentials) paypalPayments.elementAt(i);
                    IconTextItem2 textItem = new IconTextItem2(new StringBuffer().append(item.credit).append(" ").append(Strings.texts[46]).append(" - ").append(item.price).toString(), 0);
                    textItem.setTarget(new OpenLinkAction(midlet, item));
                    scrollList.addItem(textItem);
                    scrollList.addItem(new SeparatorItem());
                }
                break;
            case 2:
                // The label is string 96 with a colon appended.
                LabelItem giftCodeLabel = new LabelItem(new StringBuffer().append(Strings.texts[96]).append(":").toString());
                scrollList.addItem(giftCodeLabel);
                scrollList.addItem(new SeparatorItem());

                // A fresh field is made on each type 2 build. The field's own target is given the
                // field itself, while the activate item's command gets only the midlet.
                giftCodeField = new InputItem();
                giftCodeField.setTarget(new ShowListCommand(giftCodeField));
                scrollList.addItem(giftCodeField);
                scrollList.addItem(new SeparatorItem());

                SimpleTextItem activateItem = new SimpleTextItem(Strings.texts[94]);
                activateItem.setPadding2(1);
                activateItem.setTarget(new LoadGiftsCommand(midlet));
                scrollList.addItem(activateItem);
                scrollList.addItem(new SeparatorItem());
                break;
            case 3:
                Vector bangoPayments = TVMIDlet.getState().bangoPayments;

                for (int i = 0; i < bangoPayments.size(); i++) {
                    Update item = (Update) bangoPayments.elementAt(i);
                    // The label is the price alone; the leading empty append turns the value into
                    // a string.
                    IconTextItem2 textItem = new IconTextItem2(new StringBuffer().append("").append(item.price).toString(), 0);
                    textItem.setTarget(new OpenUrlCommand(midlet, item));
                    scrollList.addItem(textItem);
                    scrollList.addItem(new SeparatorItem());
                }

                break;
            default:
                break;
        }

        SimpleTextItem backItem = new SimpleTextItem(Strings.texts[42]);
        backItem.setTarget(new SetPositionAction(midlet, "-1"));
        // push the back item down to the bottom when the list is short
        int emptySpace = canvas.availableHeight() - scrollList.totalHeight;
        if (emptySpace > backItem.getHeight()) {
            backItem.setSpacing(emptySpace - backItem.getHeight());
        }
        scrollList.addItem(backItem);

        canvas.setScreen(scrollList);
        TVMIDlet.getCanvas().refresh();
    }
}
