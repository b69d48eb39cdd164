/*
 * Logs in with login, password and language, and turns the reply's login node into a Pair of key
 * and user id, or into an Option for an error. handleAction saves the credentials already in state
 * and keeps the Pair. It then starts exactly one follow-up request on a new thread, chosen from
 * what the state already holds: SetupRequest when settings exist, CountriesRequest when there is
 * no account, OperatorsRequest when there is no profile, and otherwise ZonesRequest.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.data.model.Account;
import tv.data.model.Option;
import tv.data.model.Pair;
import tv.data.model.Profile;
import tv.data.model.Settings;
import tv.app.device.DeviceInfo;
import tv.store.RecordStorage;

public final class LoginTask extends BaseRequest {

    public LoginTask(final Hashtable params, final TVMIDlet context, final int callback) {
        // The callback code is fixed at -1; handleAction does not switch on it.
        super(context, params, -1);
    }

    protected final Object parseResponse(final byte[] data) throws UnsupportedEncodingException {
        Pair login = null;
        final String xmlMessage = new String(data, "UTF-8");
        final JsonParser parser = new JsonParser();
        final JsonNode doc = parser.parse(xmlMessage);
        final int[] first = {1};
        final JsonNode error = doc.findChild("error", first);
        if (error != null) {
            final Option errorInfo = new Option();
            errorInfo.id = (String) error.attributes.get("id");
            errorInfo.message = error.getText();
            return errorInfo;
        }

        final JsonNode loginNode = doc.findChild("login", first);
        if (loginNode != null) {
            login = new Pair();

            final String key = (String) loginNode.attributes.get("key");
            login.key = key;
            final String userId = (String) loginNode.attributes.get("user_id");
            login.userId = userId;
            loginNode.attributes.get("nick");
        }
        return login;
    }

    protected final void buildUrl(final Hashtable params) {
        final Object login = params.get("login");
        final Object password = params.get("password");
        final Object langId = params.get("lng_id");
        // Login and password are both required; for example a, b and en give
        // login.php?login=a&password=b&lng_id=en.
        if (login == null || password == null) {
            url = "http://mapi.tvportal.example/login.php?";
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("http://mapi.tvportal.example/login.php?");
            sb.append("login").append('=').append(login).append("&")
              .append("password").append('=').append(password).append("&")
              .append("lng_id").append('=').append(langId);
            url = sb.toString();
        }
    }

    protected final void handleAction(final int actionCode) {
        final Pair login = (Pair) result;
        // The credentials saved here come from the state, not from the reply, and are persisted
        // before the Pair is stored.
        RecordStorage.saveUserInfo(TVMIDlet.getState().credentials);
        TVMIDlet.getState().pair = login;
        final Account account = TVMIDlet.getState().account;
        final Profile profile = TVMIDlet.getState().profile;
        final Settings settings = TVMIDlet.getState().settings;
        // Branch order matters: existing settings win even without an account check, and the
        // account check comes before the profile check. The settings branch reads both profile and
        // account, so both must be set as well.
        if (settings != null) {
            final Hashtable params = new Hashtable();
            params.put("provider_id", profile.providerId);
            params.put("lng_id", TVMIDlet.langId());
            params.put("zone_id", TVMIDlet.getState().settings.zoneId);
            params.put("agregator_id", DeviceInfo.agregatorId);
            params.put("country_code", TVMIDlet.getState().account.countryCode);
            new Thread(new SetupRequest(params, midlet, 4)).start();
        } else if (account == null) {
            final Hashtable countriesParams = new Hashtable();
            countriesParams.put("lng_id", TVMIDlet.langId());
            new Thread(new CountriesRequest(midlet, countriesParams, 3)).start();
        } else {
            if (profile == null) {
                final Hashtable operatorsParams = new Hashtable();
                operatorsParams.put("country_code", account.countryCode);
                operatorsParams.put("lng_id", TVMIDlet.langId());
                new Thread(new OperatorsRequest(midlet, operatorsParams, 9)).start();
            } else if (settings == null) {
                final Hashtable zonesApiParams = new Hashtable();
                zonesApiParams.put("country_code", TVMIDlet.getState().account.countryCode);
                zonesApiParams.put("lng_id", TVMIDlet.langId());
                new Thread(new ZonesRequest(midlet, zonesApiParams, 8)).start();
            }
        }
    }
}
