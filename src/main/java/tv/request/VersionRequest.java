/*
 * Checks the app version with the service. Depending on the update level it reports, it either
 * continues to login or shows a message page. parseResponse returns an Option on error, otherwise
 * a Link holding the update level, a link URL and a message. handleAction saves the Link in the
 * shared app state and branches on the update value: none, recommended or forcibly. Any other
 * value does nothing after saving.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.action.HandleResponseCommand;
import tv.action.LicenseCheckAction;
import tv.action.PlatformRequestAction;
import tv.app.data.AppState;
import tv.app.data.Message;
import tv.data.model.Link;
import tv.data.model.Option;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;

public final class VersionRequest extends BaseRequest {

    public VersionRequest(Hashtable params, TVMIDlet midlet, int event) {
        // The event argument is not passed on; the action code given to the superclass is always
        // -1.
        super(midlet, params, -1);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        Link link = new Link();
        String json = new String(response, "UTF-8");
        JsonNode node = new JsonParser().parse(json);
        int[] position = {1};
        JsonNode errorNode = node.findChild("error", position);
        if (errorNode != null) {
            Option option = new Option();
            option.id = (String) errorNode.attributes.get("id");
            option.message = errorNode.getText();

            return option;
        } else {
            JsonNode versionNode = node.findChild("version", position);
            versionNode.attributes.get("current");
            link.update = (String) versionNode.attributes.get("update");
            link.url = (String) versionNode.attributes.get("link");
            link.message = (String) versionNode.attributes.get("message");
        }

        return link;
    }

    protected final void buildUrl(Hashtable params) {
        Object langId = params.get("lng_id");
        Object version = params.get("version");
        if (langId != null && version != null) {
            // Unlike the other requests, the query starts with version= directly after the
            // question mark and adds &lng_id= after it. Both values are required; otherwise the
            // bare endpoint is used.
            this.url = new StringBuffer().append("http://mapi.tvservice.example/version.php?").append( "version=").append(version ).append("&lng_id=").append(langId).toString();
        } else {
            this.url = "http://mapi.tvservice.example/version.php?";
        }
    }

    protected final void handleAction(int actionCode) {
        Link link = (Link) result;
        AppState state = TVMIDlet.getState();
        state.link = link;

        if (link.update.equals("none")) {
            // With no update, request_id in the original params picks the next step. 0 starts a
            // LoginTask with the passed login and password, 1 starts a LoginRequest with only the
            // language id, and any other value starts nothing.
            if (getParams().get("request_id").equals("0")) {
                Hashtable params = new Hashtable();
                params.put("login", getParams().get("login"));
                params.put("password", getParams().get("password"));
                params.put("lng_id", TVMIDlet.langId());
                new Thread(new LoginTask(params, midlet, -1)).start();
            }
            if (getParams().get("request_id").equals("1")) {
                Hashtable params = new Hashtable();
                params.put("lng_id", TVMIDlet.langId());
                new Thread(new LoginRequest(params, midlet, -1)).start();
            }
        } else if (link.update.equals("recommended")) {
            Message message = new Message(Strings.texts[44], link.message);
            ChatPage page = new ChatPage(message);
            page.setNote(Strings.texts[22]);
            // The recommended page keeps the original params in a HandleResponseCommand on the
            // right soft key, with a PlatformRequestAction on the left.
            page.setExtra(new HandleResponseCommand(midlet, Defaults.rightSoftKey, getParams()));
            page.setCaption(Strings.texts[83]);
            page.setData(new PlatformRequestAction(midlet, Defaults.leftSoftKey));
            page.show();
        } else if (link.update.equals("forcibly")) {
            Message message = new Message(Strings.texts[44], link.message);
            ChatPage page = new ChatPage(message);
            page.setNote(Strings.texts[12]);
            // The forcibly page differs in putting a LicenseCheckAction on the right soft key and
            // in using a different note text.
            page.setExtra(new LicenseCheckAction(midlet, Defaults.rightSoftKey));
            page.setCaption(Strings.texts[83]);
            page.setData(new PlatformRequestAction(midlet, Defaults.leftSoftKey));
            page.show();
        }
    }
}
