/*
 * On action code 0, stores the given profile as savedProfile and starts a ZonesRequest on a new
 * thread for the country held in shared state. The country must already be there, and
 * SetCountryAction is what puts it there.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Profile;
import tv.request.ZonesRequest;

public final class LoadCountriesAction extends ActionBase {
    private TVMIDlet midlet;
    private Profile region;

    public LoadCountriesAction(TVMIDlet midlet, Profile profile) {
        this.midlet = midlet;
        this.region = profile;
    }

    protected final boolean execute() {
        if (this.actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            TVMIDlet.getState().savedProfile = region;
            Hashtable parameters = new Hashtable();
            parameters.put("country_code",TVMIDlet.getState().country.countryCode);
            parameters.put("lng_id", TVMIDlet.langId());
            Runnable request = new ZonesRequest(midlet, parameters, 14);
            Thread t = new Thread(request);
            t.start();
            return true;
        } else {
            return false;
        }
    }
}
