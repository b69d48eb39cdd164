/*
 * Sends the chosen language, country, operator and time zone to the settings endpoint and applies
 * what the server returns. parseResponse reads the update_settings node into a Session holding an
 * account, a profile, a zone and the offered qualities, or returns an Option for an error node.
 * handleAction switches the app language, keeps the previous quality only if it is still offered,
 * and stores and saves everything. It then starts a FoldersRequest on a new thread, passing its
 * next code along.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.data.model.Account;
import tv.data.model.Option;
import tv.data.model.Profile;
import tv.data.model.Rating;
import tv.data.model.Session;
import tv.data.model.Settings;
import tv.store.RecordStorage;

/**
 * getting account config settings
 * 
 */
final public class UpdateSettingsRequest extends BaseRequest {

	/**
	 * The base class gets the fixed next code 10 instead of the caller's value.
	 */
	public UpdateSettingsRequest(TVMIDlet midlet, Hashtable params, int next) {
		super(midlet, params, 10);
	}

	// parsing xml
	protected Object parseResponse(byte[] data) throws UnsupportedEncodingException {
		Session session = null;
		Option option = null;
		JsonNode node = null;
        String xmlData = new String(data,"UTF-8");
        JsonParser parser = new JsonParser();
		JsonNode rootNode = parser.parse(xmlData);
		int[] filter = new int[1];
	    filter[0] = 1;
	    
		node = rootNode.findChild("error", filter);
		if (node != null) {
			option = new Option();
			option.id = (String) node.attributes.get("id");
			option.message = node.getText();
			return option;
		}
		
		// From here on the update_settings node is expected; its country, operator, zone and
		// qualities children are each optional, and a missing one leaves its Session field
		// unassigned.
		session = new Session();
		
		JsonNode childNode = rootNode.findChild("update_settings", filter);
		
    	node = childNode.findChild("country", filter);
    	if (node != null) {
    		Account account = new Account();
    		account.countryCode = (String) node.attributes.get("code");
    		account.name = node.getText();
    		session.account = account;
    	}
    	
    	node = childNode.findChild("operator", filter);
    	if (node != null) {
    		Profile profile = new Profile();
    		profile.providerId  = (String) node.attributes.get("id");
    		profile.name = node.getText();
    		session.profile = profile;
    	}
    	
    	node = childNode.findChild("zone", filter);
    	if (node != null) {
    		Settings zone = new Settings();
    		zone.zoneId = (String) node.attributes.get("id");
    		// The default attribute must be present; only the exact string "1" marks the zone as
    		// the default.
    		zone.isDefault = ((String) node.attributes.get("default")).equals("1");
    		zone.name = (String) node.attributes.get("name");
    		zone.shift = (String) node.attributes.get("shift");
    		session.zone = zone;
    	}
    	
    	node = childNode.findChild("qualities", filter);
    	if (node != null) {
    		JsonNode qualityNode = new JsonNode();
    	    int i = 1;
    		
    		// Reads quality 1, 2, 3 and so on in server order until a position returns no node;
    		// the placeholder node only lets the loop begin.
    		while (qualityNode != null) {
    			filter = new int[1];
    		    filter[0] = i;
    			qualityNode = node.findChild("quality", filter);
    			if (qualityNode != null) {
            		Rating quality = new Rating();
            		quality.quality  = (String) qualityNode.attributes.get("id");
            		quality.label = (String) qualityNode.attributes.get("name");
            		quality.value = (String) qualityNode.attributes.get("spd_req");
            		session.qualities.addElement(quality);
    			}
            	i++;
    		}
    	}
    	
		return session;
	}

    protected void buildUrl(Hashtable params) {
        Object langId = params.get("lng_id");
        Object countryCode = params.get("country_code");
        Object providerId = params.get("provider_id");
        Object timeZone = params.get("zone_id");
        // All four values are required, and provider_id is sent as operator_id; if any is missing,
        // the endpoint is called without parameters.
        if (langId != null && countryCode != null && providerId != null && timeZone != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("http://api.tvservice.example/update_lng_set.php?");
	        sb.append("lng_id=").append(langId);
	        sb.append("&country_code=").append(countryCode);
	        sb.append("&operator_id=").append(providerId);
	        sb.append("&zone_id=").append(timeZone);

            url = sb.toString();
        } else {
            url = "http://api.tvservice.example/update_lng_set.php?";
        }
    }
    
	// process updating application
	protected void handleAction(int next) {
        // lng_id must be in the request parameters; it becomes the app language before the
        // language manager is switched.
        String langId = getParams().get("lng_id").toString();
        TVMIDlet.setLangId(langId);
        midlet.getLangManager().setLanguage(TVMIDlet.langId());

        Rating quality = null;
        Session session = (Session) result;
        // Matches by quality id and keeps the server's Rating object. Example: saved id 2 with
        // offers 1, 2, 3 keeps offer 2; with offers 1 and 3, or no saved quality, the quality
        // becomes null and is saved as null.
        if (session.qualities != null && !session.qualities.isEmpty() && TVMIDlet.getState().quality != null) {
        	for (int i = 0; i < session.qualities.size(); i++) {
        		Rating offered = (Rating) session.qualities.elementAt(i);
        		if (offered.quality.equals(TVMIDlet.getState().quality.quality)) {
        			quality = offered;
        			break;
        		}
        	}
        }

        TVMIDlet.getState().quality = quality;
        TVMIDlet.getState().profile = session.profile;
        TVMIDlet.getState().settings = session.zone;
        TVMIDlet.getState().account = session.account;

        // Saved after the state is updated, so the stored records match what the app now uses.
        RecordStorage.saveLanguage(TVMIDlet.langId());
        RecordStorage.saveProviderId(session.profile);
        RecordStorage.saveTimeZone(session.zone);
        RecordStorage.saveCountry(session.account);
        RecordStorage.saveQuality(quality);

        Hashtable params = new Hashtable();
        params.put("lng_id", TVMIDlet.langId());

        // Continues the chain with the folders for the new language, passing on the next code
        // received here.
        FoldersRequest foldersRequest = new FoldersRequest(params, midlet, next);
        
        Thread spawnThread = new Thread(foldersRequest);
        spawnThread.start();
	}
}
