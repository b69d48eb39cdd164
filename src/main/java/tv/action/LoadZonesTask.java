/*
 * Fetches the country list by starting a CountriesRequest on a new thread with the current
 * language id, after showing the loading indicator.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.CountriesRequest;

public final class LoadZonesTask extends ActionBase {

    private int taskId;
    private TVMIDlet midlet;

    public LoadZonesTask(TVMIDlet midlet, int taskId) {
        this.taskId = taskId;
        this.midlet = midlet;
    }

    /**
     * taskId keeps its default of 0 here, so this task runs when actionCode is 0.
     */
    public LoadZonesTask(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == taskId) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());
            CountriesRequest request = new CountriesRequest(midlet, params, 12);
            Thread thread = new Thread(request);
            thread.start();
            return true;
        }
        return false;
    }
}
