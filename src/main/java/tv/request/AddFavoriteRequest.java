/*
 * Sends a request to mark or unmark a channel or video as a favorite, then mirrors the server's
 * answer in the shared app state. buildUrl builds the query from the item_id, item_type, action
 * and lng_id parameters. parseResponse returns either an Option error or a Tag carrying
 * current_status. handleAction applies that Tag to folder 0 of the channel state or to the current
 * video, then picks the next screen. Local state changes only when the reported status equals the
 * requested action.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.ChannelState;
import tv.app.data.ItemList;
import tv.data.model.Channel;
import tv.data.model.Option;
import tv.data.model.Tag;
import tv.data.model.Video;
import tv.app.screens.DetailScreen;
import tv.app.screens.MainMenuScreen2;

public final class AddFavoriteRequest extends BaseRequest
{
	public AddFavoriteRequest(Hashtable params, TVMIDlet midlet, int action)
	{
		super(midlet, params, action);
	}

	protected final Object parseResponse(byte[] response)
		throws UnsupportedEncodingException
	{
		Tag tag = null;

		String xml = new String(response, "UTF-8");
		
		JsonNode root = (new JsonParser()).parse(xml);
		
		final int[] ind = { 1 };
		
		JsonNode errNode;
		
		// An error child ends parsing early. The caller then gets an Option with the error's id
		// and text instead of a Tag.
		if((errNode = root.findChild("error", ind)) != null) {
			
			Option err = new Option();
			
			err.id = (String)errNode.attributes.get("id");
		
			err.message = errNode.getText();
			
			return err;
		}
		
		JsonNode add_favorite = root.findChild("add_favorite", ind);

		if(add_favorite != null) {

			tag = new Tag();

			add_favorite.attributes.get("item_id");

			tag.status = (String)add_favorite.attributes.get("current_status");
		}
								
		return tag;
	}

	protected final void buildUrl(Hashtable params)
	{
		Object itemId = params.get("item_id");
		Object itemType = params.get("item_type");
		Object action = params.get("action");
		Object langId = params.get("lng_id");

		// If any of the four parameters is missing, the URL is the bare endpoint. Otherwise item 5
		// of type ch with action 1 and language 2 yields the query
		// item_id=5&type=ch&favorite=1&lng_id=2.
		if(itemId == null || langId == null || itemType == null || action == null)
		{
			url = "http://mobile-api.example/add_favorite.php?";
			return;
		}
		
		StringBuffer addFavorite = new StringBuffer();
					
		addFavorite.append("http://mobile-api.example/add_favorite.php?");
		addFavorite.append("item_id=" + itemId);
		addFavorite.append("&type=" + itemType);
		addFavorite.append("&favorite=" + action);
		addFavorite.append("&lng_id=" + langId);

		url = addFavorite.toString();
		
	}

	protected final void handleAction(int action)
	{
		String itemType = getParams().get("item_type").toString();

		String referenceAction = getParams().get("action").toString();

		// Expects result to be the Tag built by parseResponse. Its status is the state the server
		// reports after the change.
		Tag tag = (Tag) result;

		// Mark as favorite the channel item

		if(itemType.equals("ch")) {

			ChannelState channelState = TVMIDlet.getState().channelState;

			// Adding happens only when the request asked for 1 and the server confirms 1. Folder 0
			// keeps its count as a string, so "4" is parsed, raised to 5 and written back as "5".
			if(referenceAction.equals("1") && tag.status.equals("1")) {

				Channel ch = channelState.channel;

				/*
				 * Step 1: Find Group for Favorite channel
				 */

				tv.data.model.ItemList chanGroup = channelState.getFolder("0");

				/*
				 * Step 2: Increase the count of content
				 */

				int count = Integer.parseInt(chanGroup.count);

				count++;

				chanGroup.count = "" + count;

				/*
				 * Step 3: Add channel to favorite list
				 */

				chanGroup.items.addElement(ch);
			}

			// Removal mirrors the add path. A count string that is not numeric makes
			// Integer.parseInt throw NumberFormatException.
			if(referenceAction.equals("0") && tag.status.equals("0")) {

				/*
				 * Step 1: Find Group for Favorite channel
				 */

				tv.data.model.ItemList chanGroup = channelState.getFolder("0");

				/*
				 * Step 2: Extract the favorite channel from colection
				 */

				chanGroup.removeItem(channelState.channel);

				/*
				 * Step 3: Decrease the count of content
				 */

				int count = Integer.parseInt(chanGroup.count);

				count--;

				chanGroup.count = "" + count;
			}
		}

		// Mark as favorite the video item

		if(itemType.equals("vid")) {

			// For videos, only the favorite flag of the current video changes, set to the
			// confirmed status.
			ItemList item = TVMIDlet.getState().itemList;

			if(referenceAction.equals("1") && tag.status.equals("1")) {

				Video video = item.video;

				video.favorite = "1";
			}

			if(referenceAction.equals("0") && tag.status.equals("0")) {

				Video video = item.video;

				video.favorite = "0";
			}
		}

		// Navigation runs after the state update. Codes other than 0 and 19 open no screen here.
		if(action == 0) {

			DetailScreen.show(midlet);
		}

		if(action == 19) {

			MainMenuScreen2.buildMainMenu(midlet);
		}
	}
}
