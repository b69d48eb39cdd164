/*
 * On its configured action code, shows loading and starts a CountriesRequest with the fixed code 3
 * on its own thread, passing only the current language id; execute returns at once without waiting
 * for the request.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.CountriesRequest;

public final class LoadChannelsCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;

    public LoadChannelsCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;
    }
    protected boolean execute() {
        boolean handled;
        if (actionCode == code) {
            handled = true;
            TVMIDlet.getCanvas().showLoading();
            Hashtable hashtable = new Hashtable();
            hashtable.put("lng_id", TVMIDlet.langId());
            CountriesRequest request = new CountriesRequest(midlet, hashtable, 3);
            Thread thread = new Thread(request);
            thread.start();
        } else {
            handled = false;
        }
        return handled;
    }
}
