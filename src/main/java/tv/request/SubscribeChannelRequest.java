/*
 * Subscribes to a channel, reads back the server's message and the updated channel details, and
 * forwards the message to a billing task. parseResponse returns an Option on error, or null when
 * there is no subscribe node. Otherwise it returns a Reference whose text is the message and whose
 * channel is filled only when a channel child exists. handleAction copies the new subscription
 * balance into the current channel before starting the billing task.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.data.model.Channel;
import tv.data.model.Option;
import tv.data.model.Reference;

public final class SubscribeChannelRequest extends BaseRequest {

    public SubscribeChannelRequest(Hashtable params, TVMIDlet midlet, int event) {
        // The event argument is not passed on; the action code given to the superclass is always
        // 0.
        super(midlet, params, 0);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        Reference reference = null;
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
        JsonNode subscribeNode = node.findChild("subscribe", position);
        if (subscribeNode != null) {
            reference = new Reference();
            reference.text = (String) subscribeNode.attributes.get("message");

            // Only the first channel child is read.
            JsonNode channelNode = subscribeNode.findChild("channel", new int[]{1});
            if (channelNode != null) {
                Channel channel = new Channel();
                channel.id = (String) channelNode.attributes.get("id");
                channel.name = (String) channelNode.attributes.get("name");
                channelNode.attributes.get("base_link");
                channelNode.attributes.get("favorites");
                channel.logoLink = (String) channelNode.attributes.get("logo_link");
                channel.logoSize = (String) channelNode.attributes.get("logo_size");

                channel.price = (String) channelNode.attributes.get("price");
                channel.subscribeBalance = (String) channelNode.attributes.get("subscribe_balance");
                channel.subscribePeriod = (String) channelNode.attributes.get("subscribe_period");
                channel.description = (String) channelNode.attributes.get("description");
                reference.channel = channel;
            }
        }

        return reference;
    }

    protected final void buildUrl(Hashtable params) {
        Object channelId = params.get("channel_id");
        Object langId = params.get("lng_id");
        if (channelId != null && langId != null) {
            // Both channel_id and lng_id are needed to build the query with lng_id and id;
            // otherwise the bare endpoint is used.
            url = new StringBuffer().append("http://mapi.tvservice.example/subscribe_channel.php?").append("&lng_id=").append(langId).append("&id=").append(channelId).toString();
        } else {
            this.url = "http://mapi.tvservice.example/subscribe_channel.php?";
        }
    }

    protected final void handleAction(int actionCode) {
        Reference reference = (Reference) result;
        
        AppState state = TVMIDlet.getState();
        // Updates only the subscribe balance of the channel held in the channel state, and only
        // when the response included a channel.
        if (reference.channel != null) {
            state.channelState.channel.subscribeBalance = reference.channel.subscribeBalance;
        }

        Hashtable params = new Hashtable();
        params.put("lng_id", TVMIDlet.langId());
        // The server message is passed under a key that contains spaces. The BillTask receives the
        // actionCode field, not the method's parameter.
        params.put("subscribe channel request", reference.text);
        new Thread(new BillTask(midlet, params, this.actionCode)).start();
    }
    
}
