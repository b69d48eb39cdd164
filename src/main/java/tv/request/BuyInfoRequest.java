/*
 * Fetches purchase details for a video and records the purchase in the app state. buildUrl builds
 * the query from video_id, video_buy_type and lng_id. parseResponse turns the buy_info node into a
 * Group titled by its name attribute, with one Contact per quality child holding id, name and
 * size. handleAction stores that item as the selected item, flags the video and then starts a
 * BillTask on a new thread.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.ItemList;
import tv.data.model.BaseItem;
import tv.data.model.Contact;
import tv.data.model.Group;
import tv.data.model.Option;
import tv.data.model.Video;

public final class BuyInfoRequest extends BaseRequest
{
	public BuyInfoRequest(TVMIDlet midlet, Hashtable params, int action)
	{
		super(midlet, params, action);
	}

	protected final Object parseResponse(byte[] response)
		throws UnsupportedEncodingException
	{
		BaseItem item = null;
		
		int i = 1;

		String xml = new String(response, "UTF-8");
		
		JsonNode root = (new JsonParser()).parse(xml);
		
		final int[] ind = { 1 };
		
		JsonNode errNode;
		
		if((errNode = root.findChild("error", ind)) != null) {
			
			Option err = new Option();
			
			err.id = (String)errNode.attributes.get("id");
		
			err.message = errNode.getText();
			
			return err;
		}
		
		JsonNode buy_info = root.findChild("buy_info", ind);

		if(buy_info != null) {

			// Iterate throw buy info list		
			i = 1;

			// The node is seeded non-null only so the loop body runs. The loop then asks for
			// quality children at positions 1, 2, 3 and so on, and stops at the first position
			// that has none.
			JsonNode  quality = new JsonNode();

			String buyType = (String)getParams().get("video_buy_type");

			// The buy type decides whether there is an item: "dwn" and "pl" give a Group of
			// qualities, and any other value leaves the item null.
			if(buyType.equals("dwn")) {

				item = new Group();

			} else if(buyType.equals("pl")) {

				item = new Group();
			}

			buy_info.attributes.get("message");

			item.title = (String)buy_info.attributes.get("name");

			buy_info.attributes.get("length");

			while(quality != null) {

				quality = buy_info.findChild("quality", new int[] { i });

				if(quality != null) {

					Contact video_quality = new Contact();

					video_quality.id = (String)quality.attributes.get("id");

					video_quality.name = (String)quality.attributes.get("name");

					video_quality.size = (String)quality.attributes.get("size");

					((Group)item).children.addElement(video_quality);
				}

				i++;
			}
		}
								
		return item;
	}

	protected final void buildUrl(Hashtable params)
	{
		Object video_id = params.get("video_id");
		Object video_type = params.get("video_buy_type");
		Object langId = params.get("lng_id");

		// Missing parameters give the bare endpoint. Otherwise video 7 bought as pl in language 2
		// puts &video_id=7&type=pl&lng_id=2 directly after the question mark.
		if(video_id == null || video_type == null || langId == null)
		{
			url = "http://mobile-api.example/buy_info.php?";
			return;
		}
		
		StringBuffer action = new StringBuffer();
					
		action.append("http://mobile-api.example/buy_info.php?");
		action.append("&video_id=" + video_id);
		action.append("&type=" + video_type);
		action.append("&lng_id=" + langId);

		url = action.toString();	
	}

	protected final void handleAction(int action)
	{
		ItemList item = TVMIDlet.getState().itemList;

		item.selectedItem = (BaseItem) result;

		Video video = item.video;

		String videoBuyType = (String)getParams().get("video_buy_type");

		// Flags the video as bought for the buy type, download or play, so later screens offer
		// it instead of the purchase.
		if(videoBuyType.equals("dwn")) video.downloadBuyed = "1";
		else if(videoBuyType.equals("pl")) video.playBuyed = "1";

		// The follow-up task gets a fresh table holding only the language id, plus the inherited
		// actionCode rather than this method's action argument. Running it on its own thread lets
		// handleAction return at once.
		Hashtable params = new Hashtable();

		params.put("lng_id", TVMIDlet.langId());

		// Continue with the next request for the current language
		new Thread(new BillTask(midlet, params, actionCode)).start();
	}
}
