/*
 * Loads the programme blocks for a channel, zone and language, optionally for one date, and builds
 * the screen that lists them. parseResponse returns a Vector of Epg entries, or an error Option.
 * As a side effect it keeps the reply's date and end_trs attributes in instance fields.
 * handleAction copies those fields and the Vector into the app's BlocksState, so it relies on
 * parseResponse having run on the same instance. The screen shows the channel name and date in a
 * top bar, soft keys for the programme guide and the player, and the blocks with dividers between
 * them, or a single label when there are none.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.action.OpenPlayerAction;
import tv.action.ProgramGuideAction;
import tv.action.SetBlockAction;
import tv.app.data.BlocksState;
import tv.data.model.Channel;
import tv.data.model.Epg;
import tv.data.model.Option;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.LabeledIconItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;
import tv.ui.label.LabelItem;

public final class BlocksTask extends BaseRequest {

    public BlocksTask(final Hashtable params, final TVMIDlet context, final int callback) {
        // The callback code is always 16, the only code handleAction handles; the callback
        // argument is not used.
        super(context, params, 16);
    }

    protected final Object parseResponse(final byte[] data) throws UnsupportedEncodingException {
        final Vector blocks = new Vector();
        final String xmlMessage = new String(data, "UTF-8");
        final JsonParser parser = new JsonParser();
        final JsonNode doc = parser.parse(xmlMessage);
        final int[] first = {1};
        final JsonNode error = doc.findChild("error", first);
        if (error != null) {
            final Option errorInfo = new Option();
            errorInfo.id = (String) error.attributes.get("id");
            errorInfo.message = error.getText();
            return errorInfo;
        }

        final JsonNode blocksNode = doc.findChild("blocks", first);
        if (blocksNode != null) {
            // date and end_trs are set only when a blocks node exists; after an error reply they
            // keep their earlier values.
            date = (String) blocksNode.attributes.get("date");
            endTrs = (String) blocksNode.attributes.get("end_trs");

            // Same 1-based positional walk as for elements: the loop stops at the first position
            // with no block.
            int cntBlocks = 1;
            JsonNode blockNode = new JsonNode();
            while (blockNode != null) {
                blockNode = blocksNode.findChild("block", new int[]{cntBlocks});
                if (blockNode != null) {
                    final Epg block = new Epg();
                    final String id = (String) blockNode.attributes.get("id");
                    block.id = id;
                    final String start = (String) blockNode.attributes.get("start");
                    block.start = start;
                    final String label = (String) blockNode.attributes.get("name");
                    block.name = label;
                    blocks.addElement(block);
                }
                cntBlocks++;
            }
        }
        return blocks;
    }

    /**
     * Filled by parseResponse and copied into BlocksState by handleAction case 16; the same holds
     * for endTrs.
     */
    private String date;

    private String endTrs;

    protected final void buildUrl(final Hashtable params) {
        StringBuffer sb;
        final Object langId = params.get("lng_id");
        final Object zoneId = params.get("zone_id");
        final Object channelId = params.get("channel_id");
        final Object date = params.get("date");
        // zone_id, channel_id and lng_id are required, and date is optional; for example 2, 5, en
        // and a date D give blocks.php?zone_id=2&channel_id=5&lng_id=en&date=D.
        if (langId == null || zoneId == null || channelId == null) {
            url = "http://mapi.tvportal.example/blocks.php?";
        } else {
            sb = new StringBuffer();
            sb.append("http://mapi.tvportal.example/blocks.php?")
                    .append("zone_id").append('=').append(zoneId).append("&")
                    .append("channel_id").append('=').append(channelId).append("&")
                    .append("lng_id").append('=').append(langId);

            if (date != null) {
                sb.append("&")
                .append("date").append('=').append(date);
            }
            url = sb.toString();
        }
    }
    
    
    // Построение экрана со списком блоков канала
    protected final void handleAction(final int callback) {
        switch (callback) {
            // Загрузка блоков
            case 16: {
                BlocksState blocksState = TVMIDlet.getState().blocks;
                blocksState.date = date;
                blocksState.endTrs = endTrs;
                blocksState.blocks = (Vector)result;

                Channel channel = TVMIDlet.getState().channelState.channel;
                // currentBlocks is the same BlocksState that was just filled above, so its date
                // and blocks are the new ones.
                BlocksState currentBlocks = TVMIDlet.getState().blocks;

                MainCanvas canvas =  TVMIDlet.getCanvas();
                // The canvas is reset and the panel manager's subscriptions are emptied before the
                // new screen is built; System.gc then asks the VM to reclaim the dropped objects.
                canvas.reset();
                TVMIDlet.getPanelManager().subscriptions.removeAllElements();
                System.gc();

                // Устанавливаем заголовок вкладки
                canvas.setTopBar(new ImageTextItem(null ,channel.name ,currentBlocks.date));

                // Формируем софт-кнопки (заголовок + действия)
                HeaderItem header = new HeaderItem();
                header.setCaption(Strings.texts[58]);
                // The left soft key opens the programme guide, and the right one opens the player
                // for this channel.
                header.setData(new ProgramGuideAction(midlet, Defaults.leftSoftKey) );
                header.setHeading(Strings.texts[105]);
                header.setNote(Strings.texts[2]);
                header.setExtra(new OpenPlayerAction(midlet, Defaults.rightSoftKey, channel));
                canvas.setSoftKeys(header);

                // Вывод самих блоков
                if (!currentBlocks.blocks.isEmpty()) {

                    ScrollList list = new ScrollList(canvas.availableHeight());
                    // needsSeparator puts a divider only between consecutive blocks, never before
                    // the first or after the last; three blocks give block, separator, block,
                    // separator, block.
                    boolean needsSeparator = false;
                    for (int index = 0; index < currentBlocks.blocks.size(); index++) {

                        if (needsSeparator) {                            
                           list.addItem(new SeparatorItem());
                           needsSeparator = false;
                        }
                       Epg item = (Epg) currentBlocks.blocks.elementAt(index);
                       LabeledIconItem myItem = new LabeledIconItem(item.start, item.name, null, null);
                       // Choosing an item runs SetBlockAction with that block's Epg.
                       myItem.setTarget(new SetBlockAction(midlet, item));
                       list.addItem(myItem);
                       needsSeparator = true;
                       if (currentBlocks.selected != null && currentBlocks.selected.equals(item)) { }
                    }
                    canvas.setScreen(list);


                } else {
                   // With no blocks, no list is set; only the label Strings.texts[49] is shown as
                   // the header.
                   canvas.setHeader(new LabelItem(Strings.texts[49]));
                }

                // The canvas is refreshed once, after either branch has set its content.
                TVMIDlet.getCanvas().refresh();
                break;
            }
        }
    }
    
}
