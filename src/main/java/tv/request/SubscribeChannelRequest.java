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
        super(midlet, params, 0);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        Reference reference = null;
        String json = new String(response, "UTF-8");
        JsonNode node = new JsonParser().parse(json);
        int[] position = {1};
        JsonNode errorNode = node.find("error", position);
        if (errorNode != null) {
            Option option = new Option();
            option.id = (String) errorNode.values.get("id");
            option.text = errorNode.getText();

            return option;
        }
        JsonNode rootNode = node.find("subscribe", position);
        if (rootNode != null) {
            reference = new Reference();
            reference.text = (String) rootNode.values.get("message");

            JsonNode channelNode = rootNode.find("channel", new int[]{1});
            if (channelNode != null) {
                Channel channel = new Channel();
                channel.id = (String) channelNode.values.get("id");
                channel.name = (String) channelNode.values.get("name");
                channelNode.values.get("base_link");
                channelNode.values.get("favorites");
                channel.logoLink = (String) channelNode.values.get("logo_link");
                channel.logoSize = (String) channelNode.values.get("logo_size");

                channel.price = (String) channelNode.values.get("price");
                channel.subscribeBalance = (String) channelNode.values.get("subscribe_balance");
                channel.subscribePeriod = (String) channelNode.values.get("subscribe_period");
                channel.description = (String) channelNode.values.get("description");
                reference.channel = channel;
            }
        }

        return reference;
    }

    protected final void buildUrl(Hashtable params) {
        Object channelId = params.get("channel_id");
        Object langId = params.get("lng_id");
        if (channelId != null && langId != null) {
            url = new StringBuffer().append("http://mapi.tvservice.example/subscribe_channel.php?").append("&lng_id=").append(langId).append("&id=").append(channelId).toString();
        } else {
            this.url = "http://mapi.tvservice.example/subscribe_channel.php?";
        }
    }

    protected final void handleEvent(int actionCode) {
        Reference reference = (Reference) data;
        
        AppState state = TVMIDlet.getState();
        state.channelState.channel.subscribeBalance = reference.channel.subscribeBalance;

        Hashtable params = new Hashtable();
        params.put("lng_id", TVMIDlet.getLangId());
        params.put("subscribe channel request", reference.text);
        new Thread(new BillTask(midlet, params, this.actionCode)).start();
    }
    
}
