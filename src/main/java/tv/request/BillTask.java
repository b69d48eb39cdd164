/*
 * Requests the user's bill from the portal's bill endpoint and turns the JSON reply into a Token
 * holding the account value, or into an Option carrying an error id and message. buildUrl sets the
 * url field from an optional lng_id, and parseResponse reads either the error node or the bill
 * node. handleAction stores the Token as the app state's balance and then picks a follow-up from
 * the callback code. Code 4 starts a MessengerRequest on a new thread, while 15, 20, 19 and 0
 * rebuild or show a screen, and 15 and 0 also pop up a message.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.Message;
import tv.app.data.ItemState;
import tv.data.model.Option;
import tv.data.model.KeyValue;
import tv.data.model.Token;
import tv.store.Strings;
import tv.app.screens.ListScreen2;
import tv.app.screens.DetailScreen;
import tv.app.screens.ListScreen;
import tv.app.screens.MainMenuScreen2;
import tv.app.ui.items.popup.MessagePage;

public final class BillTask extends BaseRequest {

    public BillTask(final TVMIDlet context, final Hashtable params, final int callback) {
        super(context, params, callback);
    }

    protected final Object parseResponse(final byte[] data) throws UnsupportedEncodingException {
        Token token = null;
        final String xmlMessage = new String(data, "UTF-8");
        final JsonParser parser = new JsonParser();
        final JsonNode doc = parser.parse(xmlMessage);

        // One-element position array for findChild; {1} asks for the first matching child, and the
        // same array serves both lookups.
        final int[] first = {1};
        final JsonNode error = doc.findChild("error", first);
        // An error node takes priority: its id attribute and text are returned as an Option
        // instead of a Token.
        if (error != null) {
            final Option errorInfo = new Option();
            errorInfo.id = (String) error.attributes.get("id");
            errorInfo.message = error.getText();
            return errorInfo;
        }

        final JsonNode billNode = doc.findChild("bill", first);
        if (billNode != null) {
            token = new Token();
            final String account = (String) billNode.attributes.get("account");
            token.value = account;
        }
        // Null when the reply has neither an error node nor a bill node.
        return token;
    }

    protected final void buildUrl(final Hashtable params) {
        final String langId = (String)params.get("lng_id");

        // With lng_id "ru" the url becomes bill.php?&lng_id=ru; without it, the bare address
        // ending in ? is used.
        if (langId != null) {
            StringBuffer sb;
            sb = new StringBuffer();
            sb.append("http://mapi.tvportal.example/bill.php?");
            sb.append("&lng_id").append('=').append(langId);
            url = sb.toString();
        } else {
            url = "http://mapi.tvportal.example/bill.php?";
        }
    }

    protected final void handleAction(final int callback) {
        final AppState state = TVMIDlet.getState();

        final Token token = (Token) result;
        // The balance is replaced before either switch runs, so every callback code, including
        // ones no case handles, updates it.
        state.balance = token;

        // Two separate switches: this one only starts the message fetch for code 4, and the second
        // handles the screen changes for 15, 20, 19 and 0.
        switch (callback) {
            case 4: {
                final Hashtable pageParams = new Hashtable();
                pageParams.put("page", KeyValue.DEFAULT_KEY);
                pageParams.put("onpage", String.valueOf(ItemState.PAGE_SIZE));
                pageParams.put("lng_id", TVMIDlet.langId());
                new Thread(new MessengerRequest(midlet, pageParams, 4)).start();
                break;
            }
        }

        switch (callback) {
            case 15: {
                // bill_build_type must be present in the request params as an Integer; it is
                // unboxed here and passed to ListScreen2.buildList.
                int build = (Integer) getParams().get("bill_build_type");
                ListScreen2.buildList(midlet, build);
                // The popup titled Strings.texts[44] appears only when the caller supplied
                // bill_message.
                if (getParams().get("bill_message") != null){
                    MessagePage page = new MessagePage(new Message(
                        Strings.texts[44]
                        , getParams().get("bill_message").toString())
                    );
                    page.show();
                }
                break;
            }
            case 20: {
                ListScreen.show(midlet);
                break;
            }
            case 19: {
                MainMenuScreen2.buildMainMenu(midlet);
                break;
            }
            case 0: {
                DetailScreen.show(midlet);
                // Unlike case 15, this message is not optional: the "subscribe channel request"
                // param must be present, because toString is called on it without a check.
                MessagePage page = new MessagePage(new Message(
                        Strings.texts[44]
                        , getParams().get("subscribe channel request").toString())
                    );
                    page.show();
                break;
            }
        }
    }
}
