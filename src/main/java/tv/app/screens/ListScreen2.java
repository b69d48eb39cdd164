package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.app.action.ListBackAction;
import tv.action.LoadGiftsCommand;
import tv.action.OpenUrlCommand;
import tv.app.action.ScheduleAction;
import tv.app.action.SetIndexAction;
import tv.action.ShowListCommand;
import tv.app.action.ShowListTask;
import tv.app.images.ImageCache;
import tv.app.state.data.model.Genre;
import tv.data.model.Schedule;
import tv.data.model.Update;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.app.ui.items.list.CaptionItem;
import tv.ui.item2.InputItem;
import tv.app.ui.items.list.LinkItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.item.TextItem;
import tv.ui.label.ImageTextItem;

public final class ListScreen2 {

    /**
     * Static so the search field stays reachable after the build. It is replaced only when type 2
     * is built, so other types leave the previous instance in place.
     */
    public static InputItem searchField;

    /**
     * Type 0 lists schedules, 1 genres, 2 the search form and 3 updates. Any other value gives a
     * list holding only the back item.
     */
    public final static void buildList(TVMIDlet midlet, int type) {

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(ImageCache.getInstance().getImage(21),
                (Strings.values[117])));

        String cap = Encoder.format(Strings.values[34], new Object[]{TVMIDlet.getState().token.value});
        canvas.setFooter(new TextItem(cap, 0xFFFFFF, false));


        HeaderItem sk = new HeaderItem();
        sk.setHeading(Strings.values[105]);
        sk.setNote(Strings.values[2]);
        // The back soft key passes index "-1", unlike the back item at the bottom, which goes
        // through ListBackAction with the list type.
        sk.setExtra(new SetIndexAction(midlet, "-1", Defaults.back));
        canvas.setSoftKeys(sk);

        ScrollList scrollList = new ScrollList(canvas.availableHeight());

        switch (type) {
            case 0:
                Vector schedules = TVMIDlet.getState().schedules;

                for (int i = 0; i < schedules.size(); i++) {
                    Schedule item = (Schedule) schedules.elementAt(i);
                    // Row label is "<id> <string 46> - <name>". Every row, including the last, is
                    // followed by a separator.
                    LinkItem textItem = new LinkItem(new StringBuffer().append(item.id).append(" ").append(Strings.values[46]).append(" - ").append(item.name).toString(), 0);
                    textItem.setTarget(new ScheduleAction(midlet, item));
                    scrollList.addItem(textItem);
                    scrollList.addItem(new SeparatorItem());
                }
                break;
            case 1:
                Vector genres = TVMIDlet.getState().genres;

                for (int i = 0; i < genres.size(); i++) {
                    Genre item = (Genre) genres.elementAt(i);
                    LinkItem textItem = new LinkItem(new StringBuffer().append(item.id).append(" ").append(Strings.values[46]).append(" - ").append(item.title).toString(), 0);
                    textItem.setTarget(new ShowListTask(midlet, item));
                    scrollList.addItem(textItem);
                    scrollList.addItem(new SeparatorItem());
                }
                break;
            case 2:
                CaptionItem settingsLabel = new CaptionItem(new StringBuffer().append(Strings.values[96]).append(":").toString());
                scrollList.addItem(settingsLabel);
                scrollList.addItem(new SeparatorItem());

                searchField = new InputItem();
                searchField.setAction(new ShowListCommand(searchField));
                scrollList.addItem(searchField);
                scrollList.addItem(new SeparatorItem());

                SimpleTextItem enterPlateItem = new SimpleTextItem(Strings.values[94]);
                enterPlateItem.setStyle(1);
                enterPlateItem.setTarget(new LoadGiftsCommand(midlet));
                scrollList.addItem(enterPlateItem);
                scrollList.addItem(new SeparatorItem());
                break;
            case 3:
                Vector updates = TVMIDlet.getState().updates;

                for (int i = 0; i < updates.size(); i++) {
                    Update item = (Update) updates.elementAt(i);
                    // Appending to an empty StringBuffer turns a null text into the literal "null"
                    // instead of throwing.
                    LinkItem textItem = new LinkItem(new StringBuffer().append("").append(item.text).toString(), 0);
                    textItem.setTarget(new OpenUrlCommand(midlet, item));
                    scrollList.addItem(textItem);
                    scrollList.addItem(new SeparatorItem());
                }

                break;
            default:
                break;
        }

        SimpleTextItem backItem = new SimpleTextItem(Strings.values[42]);
        backItem.setTarget(new ListBackAction(midlet, type));
        // push the back item down to the bottom when the list is short
        int emptySpace = canvas.availableHeight() - scrollList.totalHeight;
        // When the leftover space is no larger than the back item, it is appended with no extra
        // spacing and scrolls with the list.
        if (emptySpace > backItem.getHeight3()) {
            backItem.setSpacing(emptySpace - backItem.getHeight3());
        }
        scrollList.addItem(backItem);

        canvas.setScreen(scrollList);
        TVMIDlet.getCanvas().refresh();
    }
}
