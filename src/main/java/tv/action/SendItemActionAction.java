/*
 * On action code 0, sends the action and item type given at construction, with the language id,
 * through an AddFavoriteRequest on a background thread.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.AddFavoriteRequest;

public final class SendItemActionAction extends ActionBase {
    private TVMIDlet midlet;
    private String action;
    private String itemType;

    public SendItemActionAction(TVMIDlet midlet, String act, String type) {
        this.midlet = midlet;
        this.action = act;
        this.itemType = type;
    }

    public final boolean execute() {
        if (this.actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            String itemId = null;
            String lngString = TVMIDlet.langId();
            int code = 0;
            // Type "ch" targets the current channel by its id and uses code 0. Any other type
            // targets the current video, identified by its url, and uses code 19.
            if (itemType.equals("ch")) {
                itemId = TVMIDlet.getState().channelState.channel.id;
                code = 0;
            } else {
                itemId = TVMIDlet.getState().itemList.video.url;
                code = 19;
            }
            Hashtable parameters = new Hashtable();
            parameters.put("item_id", itemId);
            parameters.put("item_type", itemType);
            parameters.put("action", action);
            parameters.put("lng_id", lngString);
            // The request runs on its own thread, so execute returns true at once without waiting
            // for it.
            Runnable request = new AddFavoriteRequest(parameters, midlet, code);
            Thread t = new Thread(request);
            t.start();

            return true;
        } else {
            return false;
        }
    }
}
