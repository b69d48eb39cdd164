/*
 * Loads one page of a folder's contents, which may mix subfolders and videos, and shows it as a
 * category list. parseResponse fills a Vector of Folder and Video objects and records the server's
 * total in a field, so it must run before handleAction reads that field. handleAction combines it
 * with the constructor's folder to update the shared item list's page, total, offset, history and
 * items, then builds the category list screen.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.screens.CategoryListScreen;
import tv.app.data.AppState;
import tv.app.data.ItemList;
import tv.app.data.ItemState;
import tv.data.model.Folder;
import tv.data.model.MediaBase;
import tv.data.model.Option;
import tv.data.model.Video;

/**
 * getting video list: lng_id, folder_id, page, onpage
 * 
 */
final public class VideoListRequest extends BaseRequest {
	/**
	 * The folder being listed; it is pushed onto the item list history when it differs from the
	 * current top.
	 */
	private Folder folder;
	/**
	 * Item count from the videos node, set during parsing and copied into the item list
	 * afterwards.
	 */
	private int total;
	
        public VideoListRequest(Hashtable params, TVMIDlet midlet, Folder folder, int next) {
                // The base class gets the fixed next code 18; handleAction never reads the code.
                super(midlet, params, 18);
                this.folder = folder;
        }

        protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
                Vector videos = new Vector();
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
            	
            	node = rootNode.findChild("videos", filter);
        		if (node != null) {
        			// The total attribute must be a decimal string; if it is missing or not a
        			// number, parseInt throws.
        			total = Integer.parseInt((String) node.attributes.get("total"));
        			
                	JsonNode childNode = new JsonNode();
                    int i = 1;

        			while (childNode != null) {
        				filter = new int[1];
        			    filter[0] = i;
        			    childNode = node.findChild("element", filter);
        				
        				if (childNode != null) {
        					MediaBase object = null;
        					// Every element needs a type. folder and video match regardless of
        					// case, and any other type is skipped without being added.
        					String type = (String) childNode.attributes.get("type");
        					if (type.equalsIgnoreCase("folder")) {
        						object = new Folder();
        					} else if (type.equalsIgnoreCase("video")) {
        						object = new Video();
        					}
        					if (object != null) {
        						object.url = (String) childNode.attributes.get("id");
        						object.title = (String) childNode.attributes.get("name");
        					}
        					
        					// Only videos carry the purchase, price and favorite attributes;
        					// folders get just their id and name.
        					if (type.equalsIgnoreCase("video")) {
        						childNode.attributes.get("length");
        						((Video) object).playBuyed = (String) childNode.attributes.get("play_buyed");
        						((Video) object).playPrice = (String) childNode.attributes.get("play_price");
        						((Video) object).downloadBuyed = (String) childNode.attributes.get("dwn_buyed");
        						((Video) object).downloadPrice = (String) childNode.attributes.get("dwn_price");
        						((Video) object).favorite = (String) childNode.attributes.get("favorite");
        					}
        					
        					if (object != null) {
                                videos.addElement(object);
        					}
        				}
	                	i++;
        			}
        		}
            	return videos;
        }

        protected void buildUrl(Hashtable params) {
            Object langId = params.get("lng_id");
            Object folderId = params.get("folder_id");
            Object pageNr = params.get("page");
            Object onPage = params.get("onpage");

            // lng_id, folder_id and page are required and onpage is optional; if any required
            // value is missing, the endpoint is called without parameters.
            if (langId != null && folderId != null && pageNr != null) {
                StringBuffer sb = new StringBuffer();
                sb.append("http://api.tvservice.example/videos.php?");
                sb.append("lng_id=").append(langId);
                sb.append("&folder_id=").append(folderId);
                sb.append("&page=").append(pageNr);
                if (onPage != null) {
                	sb.append("&onpage=").append(onPage);
                }

                url = sb.toString();
            } else {
                url = "http://api.tvservice.example/videos.php?";
            }
        }


        /**
         * opening current folder
         */
        protected void handleAction(int next) {
            Vector movies = (Vector) result;

            AppState state = TVMIDlet.getState();
            ItemList itemList = state.itemList;
            // page must be in the request parameters as a decimal number.
            itemList.page = Integer.parseInt(getParams().get("page").toString());
            itemList.folder = folder;
            itemList.total = total;

            // Example: 25 items with a PAGE_SIZE of 10 give offset 15, and 8 items give 0. Any
            // other page keeps the previous offset.
            if (itemList.page == 1) {
            	// on the first page, start from the last ten items
                int fromIndex = movies.size() <= ItemState.PAGE_SIZE ? 0 : movies.size() - ItemState.PAGE_SIZE;
                itemList.offset = fromIndex;
            }

            Vector folderStack = itemList.history;
            // Folders are compared by url, so loading more pages of the folder already on top adds
            // no duplicate history entry.
            if (folderStack.isEmpty()
                    || (!folderStack.isEmpty() && !((Folder)folderStack.lastElement()).url.equals(folder.url))) {
                // entering new directory
                itemList.history.addElement(folder);
            }
            // The new list replaces the old one before the screen is built from the item list.
            itemList.items = movies;
            CategoryListScreen.buildCategoryList(midlet);
        }

}
