/*
 * Fetches the channel list, turning the response into a Vector of Channel objects, or into an
 * Option when the response holds an error node. buildUrl forms the query from folder_id and
 * lng_id, and parseResponse builds the result. handleAction stores that result in the shared
 * ChannelState, then picks the follow-up step from the next code.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.screens.MainMenuScreen;
import tv.app.screens.ScreenBuilder;
import tv.app.data.AppState;
import tv.app.data.ChannelState;
import tv.data.model.Channel;
import tv.data.model.ItemList;
import tv.data.model.Option;

final public class ChannelsRequest extends BaseRequest {

	public ChannelsRequest(Hashtable params, TVMIDlet midlet, int next) {
		super(midlet, params, next);
	}

	protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        Vector channels = new Vector();
        String xmlData = new String(data,"UTF-8");
        JsonParser parser = new JsonParser();
		JsonNode rootNode = parser.parse(xmlData);
		// findChild takes the wanted position in a one-element array; every lookup here starts at
		// position 1.
		int[] filter = new int[1];
	    filter[0] = 1;
		
		JsonNode node = rootNode.findChild("error", filter);
		if (node != null) {
			Option option = new Option();
			option.id = (String) node.attributes.get("id");
			option.message = node.getText();
			return option;
		}
		
		node = rootNode.findChild("channels", filter);
		if (node != null) {
			// A non-null placeholder so the loop body runs at least once; the first lookup
			// replaces it.
			JsonNode childNode = new JsonNode();
		    int i = 1;
			
			// Asks for channel 1, 2, 3 and so on, and stops at the first position with no channel;
			// an empty channels node yields an empty Vector.
			while (childNode != null) {
				filter = new int[1];
			    filter[0] = i;
				childNode = node.findChild("channel", filter);
				if (childNode != null) {
					Channel channel = new Channel();
					channel.id = (String) childNode.attributes.get("id");
					channel.name = (String) childNode.attributes.get("name");
					childNode.attributes.get("base_link");
					childNode.attributes.get("favorites");
					channel.logoLink = (String) childNode.attributes.get("logo_link");
					channel.logoSize = (String) childNode.attributes.get("logo_size");
					channel.price = (String) childNode.attributes.get("price");
					channel.subscribeBalance = (String) childNode.attributes.get("subscribe_balance");
					channel.subscribePeriod = (String) childNode.attributes.get("subscribe_period");
					channel.description = (String) childNode.attributes.get("description");
					channel.style = (String) childNode.attributes.get("style");
					channels.addElement(channel);
				}
	        	i++;
			}
		}
		return channels;
	}

	protected void buildUrl(Hashtable params) {
        Object folderId = params.get("folder_id");
        Object langId = params.get("lng_id");

        // Both folder_id and lng_id are needed for the filtered query; if either is missing, the
        // endpoint is called with no parameters.
        if (folderId != null && langId != null) {
            url = "http://api.tvservice.example/channels.php?" + "&lng_id="
                    + langId + "&folder_id=" + folderId;
        } else {
            url = "http://api.tvservice.example/channels.php?";
        }

	}

	protected void handleAction(int next) {
        Vector channels = (Vector) result;
        AppState state = TVMIDlet.getState();
        ChannelState channelState = state.channelState;
        String folderId;
        ItemList itemList;
        // With high memory each folder keeps its own list, so folder_id must then be in the
        // request parameters; otherwise the single shared list is overwritten on every load.
        if (state.memory.highMemory) {
        	folderId = getParams().get("folder_id").toString();
        	itemList = channelState.getFolder(folderId);
        	itemList.items = channels;
        	itemList.loaded = true;
        } else {
        	channelState.channels = channels;
        }
        // 4 starts a BillTask on a new thread with only the current language, 2 rebuilds the
        // screen and 10 shows the main menu; any other code only stores the data.
        if (next == 4) {
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());

            new Thread(new BillTask(midlet, params, 4)).start();
        }
        else if (next == 2) {
        	ScreenBuilder.buildScreen(midlet);
        }
        else if (next == 10) {
        	MainMenuScreen.show(midlet);
        }
    
	}

}
