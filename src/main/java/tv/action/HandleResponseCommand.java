/*
 * On its configured action code, closes the current popup, shows loading and then starts one
 * background request on a new thread, chosen by the response's request_id: a LoginTask given the
 * whole response for "0", or a new LoginRequest carrying only lng_id for "1".
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.LoginRequest;
import tv.request.LoginTask;
import tv.app.ui.items.popup.BasePage;

public final class HandleResponseCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;
    private Hashtable response;
    
    public HandleResponseCommand(TVMIDlet app, int code, Hashtable response) {
        // This empty table is replaced three lines later by the passed response, so response ends
        // up as the caller's own table.
        this.response = new Hashtable();
        this.code = code;
        this.midlet = app;
        this.response = response;
    }    
    
    protected boolean execute() {
        boolean handled;
        if (actionCode == code) {
            handled = true;
            TVMIDlet.getCanvas().getPopup();
            BasePage.dismiss();
            TVMIDlet.getCanvas().showLoading();
            // Any other request_id only dismisses and shows loading; request_id must be present,
            // since a null from get would throw on equals.
            if(response.get("request_id").equals("0")){
                LoginTask task = new LoginTask(response, midlet, -1);
                Thread t = new Thread(task);
                t.start();
            }
            if(response.get("request_id").equals("1")){
                Hashtable hashtable = new Hashtable();
                hashtable.put("lng_id", TVMIDlet.langId());
                LoginRequest conversation = new LoginRequest(hashtable, midlet, -1);
                Thread thread = new Thread(conversation);
                thread.start();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
