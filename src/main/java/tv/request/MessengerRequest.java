/*
 * Loads one page of messenger messages. It then either hands the page to the options screen or
 * shows each message as a popup over the home screen. parseResponse turns each message node into a
 * KeyValue, with the header as its name and the text as its value, and records the server's total
 * count in a field. handleAction reads that field, so it depends on parseResponse having run first
 * on the same instance.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ItemState;
import tv.app.data.ListState;
import tv.app.data.Message;
import tv.data.model.KeyValue;
import tv.data.model.Option;
import tv.app.ui.MainCanvas;
import tv.app.ui.items.popup.MessagePage;
import tv.app.screens.HomeScreen;
import tv.app.screens.OptionsScreen;

public final class MessengerRequest extends BaseRequest {

    /**
     * Total message count reported by the server. It is 0 until a response is parsed, and also
     * when the count cannot be read.
     */
    private int total = 0;

    public MessengerRequest(TVMIDlet midlet, Hashtable params, int event) {
        super(midlet, params, event);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        Vector messages = new Vector();
        String json = new String(response, "UTF-8");
        JsonNode node = new JsonParser().parse(json);
        int[] position = {1};
        JsonNode errorNode = node.findChild("error", position);
        if (errorNode != null) {
            Option option = new Option();
            option.id = (String) errorNode.attributes.get("id");
            option.message = errorNode.getText();

            return option;
        }
        JsonNode messagesNode = node.findChild("messenger", position);
        try {
            // If the messenger node or its total attribute is missing or not a number, the
            // exception is caught and total becomes 0. The node's children are still read whenever
            // the node exists.
            total = Integer.parseInt(messagesNode.attributes.get("total").toString());
        } catch (Exception ex) {
            total = 0;
        }

        if (messagesNode != null) {
            // Children are looked up by 1-based index until none is found.
            JsonNode aNode = new JsonNode();
            for (int i = 1; aNode != null; ++i) {
                aNode = messagesNode.findChild("message", new int[]{i});
                if (aNode != null) {
                    KeyValue message = new KeyValue();
                    aNode.attributes.get("id");
                    message.setName((String) aNode.attributes.get("header"));
                    message.setValue((String) aNode.attributes.get("text"));

                    messages.addElement(message);
                }
            }
        }

        return messages;
    }

    protected final void buildUrl(Hashtable params) {
        Object langId = params.get("lng_id");
        Object page = params.get("page");
        Object onPage = params.get("onpage");
        if (langId != null) {
            // page is appended whether or not it is set, while onpage is added only when present.
            // Without a language id the bare endpoint is used.
            StringBuffer targetUrl = new StringBuffer().append("http://mapi.tvservice.example/messenger.php?");
            targetUrl.append("&lng_id=").append(langId);
            targetUrl.append("&page=").append(page);
            if (onPage != null) {
                targetUrl.append("&onpage=").append(onPage);
            }
            this.url = targetUrl.toString();
        } else {
            this.url = "http://mapi.tvservice.example/messenger.php?";
        }
    }

    protected final void handleAction(int actionCode) {
        AppState state = TVMIDlet.getState();
        ListState listState = state.itemState;
        Vector items = (Vector) result;
        if (actionCode == 21) {
            // Code 21 treats the item state as an ItemState. It copies the total, the messages,
            // and the page number taken from the request params into it.
            ItemState iState = (ItemState) listState;
            iState.total = total;
            iState.items = items;
            iState.page = Integer.parseInt(getParams().get("page").toString());
            // Only page 1 resets the offset. The offset becomes the number of items beyond one
            // page: 25 items with a page size of 10 give 15, and 10 or fewer items give 0.
            if (iState.page == 1) {
                iState.offset = (items.size() <= ItemState.PAGE_SIZE)
                        ? 0
                        : items.size() - ItemState.PAGE_SIZE;
            }
            OptionsScreen.show(midlet, true);
        }
        if (actionCode == 4) {
            // Code 4 builds the home screen first, then adds one MessagePage popup per message in
            // response order.
            HomeScreen.buildHome(midlet);
            for (int i = 0; i < items.size(); ++i) {
                KeyValue message = (KeyValue) items.elementAt(i);
                MainCanvas canvas = TVMIDlet.getCanvas();
                MessagePage page = new MessagePage(new Message(message.getName(), message.getValue()));
                canvas.addPopup(page);
            }
        }
    }


}
