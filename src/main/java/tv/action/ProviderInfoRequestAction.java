/*
 * On actionCode 0, makes the zone given at construction the current settings, saves it, and starts
 * a background SetupRequest with code 4. The parameters combine the current profile's provider id,
 * the language, the zone id, the device's agregator id and the current account's country code.
 * Profile and account must therefore already be set in state.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.data.model.Account;
import tv.data.model.Profile;
import tv.data.model.Settings;
import tv.app.device.DeviceInfo;
import tv.request.SetupRequest;
import tv.store.RecordStorage;

public final class ProviderInfoRequestAction extends ActionBase {
    private TVMIDlet midlet;
    private Settings zone;

    public ProviderInfoRequestAction(TVMIDlet midlet, Settings zone) {
        this.midlet = midlet;
        this.zone = zone;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            AppState state = TVMIDlet.getState();
            Settings zone = this.zone;
            state.settings = zone;
            // The zone is saved before the request starts, so it stays stored however the request
            // ends.
            RecordStorage.saveTimeZone(this.zone);
            Hashtable hashtable;
            AppState state3;
            Profile currentProfile;
            (hashtable = new Hashtable<>()).put("provider_id", (currentProfile = (state3 = TVMIDlet.getState()).profile).providerId);
            hashtable.put("lng_id", TVMIDlet.langId());
            Settings zone1;
            hashtable.put("zone_id", (zone1 = this.zone).zoneId);
            hashtable.put("agregator_id", DeviceInfo.agregatorId);
            AppState state4;
            Account currentAccount;
            hashtable.put("country_code", (currentAccount = (state4 = TVMIDlet.getState()).account).countryCode);
            new Thread(new SetupRequest(hashtable, midlet, 4)).start();
            return true;
        }
        return false;
    }
}
