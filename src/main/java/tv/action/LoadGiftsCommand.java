/*
 * Reacts only to action code 0: shows loading and starts a GiftRequest with code 15 on a new
 * thread, sending the text typed into ListScreen2's gift code field along with the language id.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.GiftRequest;
import tv.app.screens.ListScreen2;

public final class LoadGiftsCommand extends ActionBase {
    private TVMIDlet midlet;

    public LoadGiftsCommand(TVMIDlet app) {
        this.midlet = app;
    }
    protected boolean execute() {
        boolean handled;
        if (actionCode == 0) {
            handled = true;
            TVMIDlet.getCanvas().showLoading();
            // When there is no field, the search is the empty string and the request is still
            // sent.
            String search = (ListScreen2.giftCodeField!=null)
                            ? ListScreen2.giftCodeField.getText()
                            : "";
            Hashtable params = new Hashtable();
            params.put("gifts_code", search);
            params.put("lng_id", TVMIDlet.langId());
            GiftRequest request = new GiftRequest(params, midlet, 15);
            Thread thread = new Thread(request);
            thread.start();
        } else {
            handled = false;
        }
        return handled;
    }
}
