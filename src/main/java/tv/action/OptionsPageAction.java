/*
 * Asks the service for one page of messages. On action code 0 it shows the loading screen, then
 * starts MessengerRequest 21 on its own thread with the language, the page number and the page
 * size. Any other code returns false.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.MessengerRequest;

/**
 * Loads one page of the messages (MessengerRequest 21), which then shows it on OptionsScreen.
 */
public final class OptionsPageAction extends ActionBase {
    private TVMIDlet midlet;
    private int page;

    public OptionsPageAction(TVMIDlet midlet, int page) {
        this.midlet = midlet;
        this.page = page;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());
            params.put("page", String.valueOf(page));
            // Ten items a page, matching ItemState.PAGE_SIZE.
            params.put("onpage", "10");
            new Thread(new MessengerRequest(midlet, params, 21)).start();
            return true;
        }
        return false;
    }
}
