/*
 * Creates a new user for the chosen language and then logs that user in. parseResponse takes the
 * security string from the new_user node, or returns an Option for an error node. handleAction
 * turns that string into credentials, clears the stored profile records, saves the new user and
 * starts the credential saver and the login task on their own threads.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.Credentials;
import tv.data.model.Option;
import tv.client.store.CredentialSaver;
import tv.store.Encoder;
import tv.client.store.ParamParser;
import tv.store.RecordStorage;

/**
 * creating new user for the selected language
 * 
 */
final public class LoginRequest extends BaseRequest {

        /**
         * The base class gets -1 as its next code, whatever the caller passes.
         */
        public LoginRequest(Hashtable params, TVMIDlet midlet, int next) {
                super(midlet, params, -1);
        }
        
        /**
         * parsing xml
         */
        protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
                String secretStr = null;
                String xmlData = new String(data,"UTF-8");
                JsonParser parser = new JsonParser();
        		JsonNode rootNode = parser.parse(xmlData);
        		int[] filter = new int[1];
        	    filter[0] = 1;
        	    
        		JsonNode node = rootNode.findChild("error", filter);
        		if (node != null) {
        			Option option = new Option();
        			option.id = (String) node.attributes.get("id");
        			option.message = node.getText();
        			return option;
        		}
        		
        		node = rootNode.findChild("new_user", filter);
        		if (node != null) {
        			secretStr = (String) node.attributes.get("security_str");
        		}
        		
                // Null when the response has neither an error node nor a new_user node.
                return secretStr;
        }

        protected void buildUrl(Hashtable params) {
            Object langId = params.get("lng_id");

            if (langId != null) {
                StringBuffer sb = new StringBuffer();
                sb.append("http://api.tvservice.example/new_user.php?");
                sb.append("&lng_id=").append(langId);

                url = sb.toString();
            } else {
                url = "http://api.tvservice.example/new_user.php?";
            }
        }

        protected void handleAction(int next) {
                // The security string is parsed into a map, and the login and password entries are
                // read from it.
                Hashtable responseMap = ParamParser.parse((String) result);
                String login = (String) responseMap.get("login");
                String password = (String) responseMap.get("password");
                AppState appState = TVMIDlet.getState();
                Credentials credentials = new Credentials(login, password);
                // The credentials go into the shared state first, because saveUserInfo below reads
                // them back from there.
                appState.credentials = credentials;

                // save user info
                RecordStorage.deleteLanguage();
                RecordStorage.deleteProviderId();
                RecordStorage.deleteTimeZone();
                RecordStorage.deleteUserInfo();
                RecordStorage.deleteCountry();

                // With the language, provider, time zone, user and country records removed, only
                // the language and the new credentials are written back.
                RecordStorage.saveLanguage(TVMIDlet.langId());
                RecordStorage.saveUserInfo(TVMIDlet.getState().credentials);

                // Each value is encoded once, and the same encoded strings go to both the
                // credential saver and the login parameters.
                String encodedLogin = Encoder.encode(login);
                String encodedPassword = Encoder.encode(password);

                Thread tempaccountSaver = new Thread(new CredentialSaver(encodedLogin));
                tempaccountSaver.start();

                Hashtable params = new Hashtable();
                params.put("login", encodedLogin);
                params.put("password", encodedPassword);
                params.put("lng_id", TVMIDlet.langId());

                // LoginTask gets -1 as its next code and runs on its own thread, so this method
                // returns before the login finishes.
                LoginTask task = new LoginTask(params, midlet, -1);

                Thread loginThread = new Thread(task);
                loginThread.start();
        }

}
