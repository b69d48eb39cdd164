/*
 * Submits the login form. On actionCode 0 it reads the login and password from the settings screen
 * fields. If stored credentials exist and differ, it wipes the cached account, profile, settings
 * and quality and their record stores. It then stores the new credentials and starts a background
 * request with the encoded values: a VersionRequest carrying the MIDlet version when no link is
 * known yet, otherwise a LoginTask.
 */
package tv.action;

import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.Credentials;
import tv.data.model.Account;
import tv.data.model.Profile;
import tv.data.model.Settings;
import tv.request.LoginTask;
import tv.request.VersionRequest;
import tv.store.Encoder;
import tv.store.RecordStorage;
import tv.app.screens.SettingsScreen;

public final class LoginAction extends ActionBase {
    private TVMIDlet midlet;

    public LoginAction(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            // A field that is null yields an empty string instead.
            String login = SettingsScreen.loginField != null ? SettingsScreen.loginField.getText() : "";
            String password = SettingsScreen.passwordField != null ? SettingsScreen.passwordField.getText() : "";
            // changed credentials drop the stored provider, country and zone data
            l1: {
                AppState state;
                Credentials creds;
                // The wipe happens only when the credentials, their login and their password are
                // all non-null and either value differs; with no stored credentials, nothing is
                // removed. Example: stored "ann"/"x" and typed "ann"/"y" clear the data.
                if ((creds = (state = TVMIDlet.getState()).credentials) != null) {
                    if (creds.login != null) {
                        if (creds.password != null) {
                            if (creds.login.equals(login)) {
                                if (creds.password.equals(password)) {
                                    break l1;
                                }
                            }
                            AppState state2 = TVMIDlet.getState();
                            Account account1 = null;
                            state2.account = account1;
                            AppState state4 = TVMIDlet.getState();
                            Profile profile1 = null;
                            state4.profile = profile1;
                            AppState state6 = TVMIDlet.getState();
                            Settings settings1 = null;
                            state6.settings = settings1;
                            RecordStorage.deleteCountry();
                            RecordStorage.deleteProviderId();
                            RecordStorage.deleteTimeZone();
                            // Deleting a record store that does not exist throws
                            // RecordStoreNotFoundException; the empty catch lets the rest of the
                            // cleanup run.
                            try {
                                RecordStore.deleteRecordStore("quality");
                            } catch (Exception ex) {
                            }
                            // The quality goes from memory too, so the next set-up stores one again.
                            state2.quality = null;
                            RecordStorage.deleteUserInfo();
                        }
                    }
                }
            }
            // The new credentials are stored whether or not anything was wiped, so the next login
            // compares against these values.
            AppState state8 = TVMIDlet.getState();
            Credentials newCreds = new Credentials(login, password);
            state8.credentials = newCreds;
            String encodedLogin = Encoder.encode(login);
            String encodedPassword = Encoder.encode(password);
            AppState state10;
            // Which request runs depends only on whether state.link is set. Both send the encoded
            // values under the same keys; the VersionRequest also carries the version and
            // request_id "0".
            if ((state10 = TVMIDlet.getState()).link == null) {
                Hashtable hashtable;
                (hashtable = new Hashtable<>()).put("version", midlet.getAppProperty("MIDlet-Version"));
                hashtable.put("lng_id", TVMIDlet.langId());
                hashtable.put("request_id", "0");
                hashtable.put("login", encodedLogin);
                hashtable.put("password", encodedPassword);
                new Thread(new VersionRequest(hashtable, midlet, -1)).start();
            } else {
                Hashtable hashtable;
                (hashtable = new Hashtable<>()).put("login", encodedLogin);
                hashtable.put("password", encodedPassword);
                hashtable.put("lng_id", TVMIDlet.langId());
                new Thread(new LoginTask(hashtable, midlet, -1)).start();
            }
            return true;
        }
        return false;
    }
}
