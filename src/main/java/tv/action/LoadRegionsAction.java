/*
 * On action code 0, makes the given profile the current one, hands it to
 * RecordStorage.saveProviderId and starts a ZonesRequest on a new thread for the account's country
 * code. Any other code returns false.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Profile;
import tv.request.ZonesRequest;
import tv.store.RecordStorage;

public final class LoadRegionsAction extends ActionBase {

    private TVMIDlet midlet;
    private Profile region;

    public LoadRegionsAction(TVMIDlet midlet, Profile region) {
        this.midlet = midlet;
        this.region = region;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();

            TVMIDlet.getState().profile = region;
            RecordStorage.saveProviderId(region);
            Hashtable parameters = new Hashtable();
            // Unlike LoadCountriesAction, the country code comes from the account, not from the
            // country stored in state during this session.
            parameters.put("country_code",TVMIDlet.getState().account.countryCode);
            parameters.put("lng_id", TVMIDlet.langId());
            Runnable task = new ZonesRequest(midlet, parameters, 8);
            Thread t = new Thread(task);
            t.start();
            return true;
        }
        return false;
    }
}
