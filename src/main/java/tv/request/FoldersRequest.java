/*
 * Fetches the folder list, stores it in the shared channel state, and then either chains a channel
 * request for the top folder or moves on directly, depending on device memory. parseResponse
 * returns an Option on a server error. Otherwise it returns a Vector of ItemList entries holding
 * id, title and count as strings. handleAction picks the next step from the memory flag and the
 * action code.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ChannelState;
import tv.data.model.ItemList;
import tv.data.model.Option;
import tv.app.screens.MainMenuScreen;

public final class FoldersRequest extends BaseRequest {

    /**
     * Takes params before midlet, the reverse of the order passed to the superclass constructor.
     */
    public FoldersRequest(Hashtable params, TVMIDlet midlet, int event) {
        super(midlet, params, event);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        Vector folders = new Vector();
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
        JsonNode foldersNode = node.findChild("folders", position);
        if (foldersNode != null) {
            // Children are looked up by 1-based index until none is found.
            JsonNode aNode = new JsonNode();
            for (int i = 1; aNode != null; ++i) {
                // Each folder's name attribute becomes its title, and count is kept as a string.
                aNode = foldersNode.findChild("folder", new int[]{i});
                if (aNode != null) {
                    ItemList folder = new ItemList();
                    folder.id = (String) aNode.attributes.get("id");
                    folder.title = (String) aNode.attributes.get("name");
                    folder.count = (String) aNode.attributes.get("count");
                    folders.addElement(folder);
                }
            }
        }

        return folders;
    }

    protected final void buildUrl(Hashtable params) {
        Object langId = params.get("lng_id");
        if (langId != null) {
            // Produces the folders endpoint with ?&lng_id= and the language id, or the bare
            // endpoint when no language id is given.
            this.url = new StringBuffer().append("http://mapi.tvservice.example/folders.php?").append("&lng_id=").append(langId).toString();
        } else {
            this.url = "http://mapi.tvservice.example/folders.php?";
        }
    }

    protected final void handleAction(int actionCode) {
        AppState state = TVMIDlet.getState();
        ChannelState cState = state.channelState;
        Vector folders = (Vector) result;
        // The parsed folders replace the channel state's list, and only then is the folder with id
        // 0 looked up from it.
        cState.folders = folders;
        ItemList top = cState.getFolder("0");
        // With high memory, a ChannelsRequest for the top folder's id starts on its own thread and
        // receives the same action code. Otherwise, code 10 opens the main menu, code 4 starts a
        // BillTask with code 4, and any other code does nothing.
        if (state.memory.highMemory) {
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());
            params.put("folder_id", top.id);
            new Thread(new ChannelsRequest(params, midlet, actionCode)).start();
        } else {
            if (actionCode == 10) {
                MainMenuScreen.show(midlet);
            } else if (actionCode == 4) {
                Hashtable params = new Hashtable();
                params.put("lng_id", TVMIDlet.langId());
                new Thread(new BillTask(midlet, params, 4)).start();
            }
        }
    }

}
