/*
 * Redeems a gift code with the service and passes the server's confirmation message on to a
 * billing task. parseResponse has three outcomes: an Option on error, the activated node's message
 * attribute on success, or null when neither node is present.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.data.model.Option;

public final class GiftRequest extends BaseRequest {

    public GiftRequest(Hashtable params, TVMIDlet midlet, int event) {
        // The event argument is not passed on; the action code given to the superclass is fixed at
        // 15.
        super(midlet, params, 15);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        String message = null;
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
        JsonNode activatedNode = node.findChild("activated", position);
        if (activatedNode != null) {
            message = (String) activatedNode.attributes.get("message");
        }

        return message;
    }

    protected final void buildUrl(Hashtable params) {
        Object giftCode = params.get("gifts_code");
        Object langId = params.get("lng_id");
        // The code is sent only when both the gift code and the language id are given; otherwise
        // the bare endpoint is used.
        if (giftCode != null && langId != null) {
            StringBuffer targetUrl = new StringBuffer();
            targetUrl.append("http://mapi.tvservice.example/gifts.php?");
            targetUrl.append("&lng_id=").append(langId);
            targetUrl.append("&code=").append(giftCode);
            url = targetUrl.toString();
        } else {
            this.url = "http://mapi.tvservice.example/gifts.php?";
        }
    }

    protected final void handleAction(int actionCode) {
        String messageText = (String) result;

        Hashtable params = new Hashtable();
        params.put("lng_id", TVMIDlet.langId());
        // bill_message is added only when a message came back. bill_build_type 2 is always set,
        // and the BillTask runs on a new thread with code 15.
        if (messageText != null) {
            params.put("bill_message", messageText);
        }
        params.put("bill_build_type", new Integer(2));
        new Thread(new BillTask(midlet, params, 15)).start();
    }
    
}
