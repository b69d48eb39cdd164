/*
 * Loads the details of one video and shows them. parseResponse maps the video node's attributes
 * onto a Video, putting the id into its url field. It returns an Option for an error node and null
 * when neither node is present. For next code 19 only, handleAction puts that Video into the
 * shared item list and builds the second main menu.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.screens.MainMenuScreen2;
import tv.app.data.AppState;
import tv.app.data.ItemList;
import tv.data.model.Option;
import tv.data.model.Video;

/**
 * getting info of each video
 * 
 */
final public class VideoInfoRequest extends BaseRequest {

        public VideoInfoRequest(Hashtable params, TVMIDlet midlet, int next) {
                // The base class gets the fixed next code 19, the only code handleAction acts on.
                super(midlet, params, 19);
        }

        /**
         * video xml parser
         */
        protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        	Video video = null;
        	String xmlData = new String(data,"UTF-8");
        	JsonParser parser = new JsonParser();
    		JsonNode rootNode = parser.parse(xmlData);
    		int[] filter = new int[1];
            filter[0] = 1;
    		
    		JsonNode node = rootNode.findChild("error", filter);
    		if (node != null) {
    			Option option = new Option();
    			option.id = (String) node.attributes.get("id");
    			option.message = node.getText();
    			return option;
    		}
    		
        	node = rootNode.findChild("video", filter);
    		if (node != null) {
    			video = new Video();
    			video.url = (String) node.attributes.get("id");
    			video.title = (String) node.attributes.get("name");
    			node.attributes.get("length");
    			video.playBuyed = (String) node.attributes.get("play_buyed");
    			video.playPrice = (String) node.attributes.get("play_price");
    			video.downloadBuyed = (String) node.attributes.get("dwn_buyed");
    			video.downloadPrice = (String) node.attributes.get("dwn_price");
    			video.favorite = (String) node.attributes.get("favorite");
    		}
    		
        	return video;
        }

        protected void buildUrl(Hashtable params) {
            Object langId = params.get("lng_id");
            Object videoId = params.get("video_id");

            // Both lng_id and video_id are needed; otherwise the endpoint is called without
            // parameters.
            if (langId != null && videoId != null) {
                url = "http://api.tvservice.example/video.php?" + "lng_id="
                        + langId + "&video_id=" + videoId;
            } else {
                url = "http://api.tvservice.example/video.php?";
            }
        }

        /**
         * open video screen
         */
        protected void handleAction(int next) {
        	if (next == 19) {
        		AppState state = TVMIDlet.getState();
        		ItemList itemList = state.itemList; 
        		// The cast expects parseResponse to have produced a Video; it replaces any earlier
        		// video on the shared item list before the menu is built.
        		itemList.video = (Video) result;
        		MainMenuScreen2.buildMainMenu(midlet);
        	}
        }

}
