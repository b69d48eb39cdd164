/*
 * Commits a pending provider choice. On actionCode 0 it makes the given zone current and saves the
 * zone, savedProfile and country to the record store. It then copies savedProfile into profile and
 * country into account before sending a SetupRequest with code 10. Because the saved choices are
 * promoted first, the parameters use the just-selected provider and country.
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

public final class ProviderRequestAction extends ActionBase {
    private TVMIDlet midlet;
    private Settings zone;

    public ProviderRequestAction(TVMIDlet midlet, Settings zone) {
        this.midlet = midlet;
        this.zone = zone;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            AppState state = TVMIDlet.getState();
            Settings zone = this.zone;
            state.settings = zone;
            RecordStorage.saveTimeZone(this.zone);
            AppState state3;
            // Saving reads savedProfile and country directly, so both must be set before this
            // runs.
            RecordStorage.saveProviderId((state3 = TVMIDlet.getState()).savedProfile);
            AppState state4;
            RecordStorage.saveCountry((state4 = TVMIDlet.getState()).country);
            // The promotion has to come before the table is built, because provider_id and
            // country_code are read from profile and account, not from savedProfile and country.
            AppState state5 = TVMIDlet.getState();
            AppState state6;
            Profile profile = (state6 = TVMIDlet.getState()).savedProfile;
            state5.profile = profile;
            AppState state8 = TVMIDlet.getState();
            AppState state9;
            Account account = (state9 = TVMIDlet.getState()).country;
            state8.account = account;
            AppState state11 = TVMIDlet.getState();
            Settings zone1 = this.zone;
            state11.settings = zone1;
            Hashtable hashtable;
            AppState state13;
            Profile currentProfile;
            (hashtable = new Hashtable<>()).put("provider_id", (currentProfile = (state13 = TVMIDlet.getState()).profile).providerId);
            hashtable.put("lng_id", TVMIDlet.langId());
            Settings zone2;
            hashtable.put("zone_id", (zone2 = this.zone).zoneId);
            hashtable.put("agregator_id", DeviceInfo.agregatorId);
            AppState state14;
            Account currentAccount;
            hashtable.put("country_code", (currentAccount = (state14 = TVMIDlet.getState()).account).countryCode);
            new Thread(new SetupRequest(hashtable, midlet, 10)).start();
            return true;
        }
        return false;
    }
}
