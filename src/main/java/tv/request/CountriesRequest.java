/*
 * Fetches the country list from the service, parses the JSON reply into Account entries, and shows
 * them as a scrollable country picker on the main canvas. parseResponse returns one of two things:
 * an Option carrying the server's error id and text, or a Vector of Account objects with only
 * countryCode and name set. handleAction reads the stored result and rebuilds the screen for
 * action code 3 or 12. The two paths differ in the soft-key action, in the action attached to each
 * row, and in whether the current country is preselected. Any other action code leaves the screen
 * untouched.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.action.OpenLoginAction;
import tv.action.SelectAccountCommand;
import tv.action.SetCountryAction;
import tv.action.SetPositionAction;
import tv.app.data.AppState;
import tv.data.model.Account;
import tv.data.model.Option;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class CountriesRequest extends BaseRequest {

    public CountriesRequest(TVMIDlet midlet, Hashtable params, int event) {
        super(midlet, params, event);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        Vector countries = new Vector();
        String json = new String(response, "UTF-8");

        JsonNode node = new JsonParser().parse(json);
        int[] position = {1};
        // An error child takes precedence: its id attribute and text are returned as an Option,
        // and no countries are read.
        JsonNode errorNode = node.findChild("error", position);
        if (errorNode != null) {
            Option option = new Option();
            option.id = (String) errorNode.attributes.get("id");
            option.message = errorNode.getText();

            return option;
        }

        JsonNode countriesNode = node.findChild("countries", position);
        if (countriesNode != null) {
            // Children are looked up by 1-based index until none is found.
            JsonNode aNode = new JsonNode();
            for (int i = 1; aNode != null; ++i) {
                aNode = countriesNode.findChild("country", new int[]{i});
                if (aNode != null) {
                    Account account = new Account();
                    account.countryCode = (String) aNode.attributes.get("code");
                    account.name = aNode.getText();

                    countries.addElement(account);
                }
            }
        }

        return countries;
    }

    protected final void buildUrl(Hashtable params) {
        Object langId = params.get("lng_id");
        if (langId != null) {
            // The query begins with an ampersand straight after the question mark, so lng_id 2
            // yields the countries endpoint followed by ?&lng_id=2. Without a language id the bare
            // endpoint is used.
            this.url = new StringBuffer().append("http://mapi.tvservice.example/countries.php?").append("&lng_id=").append(langId).toString();
        } else {
            this.url = "http://mapi.tvservice.example/countries.php?";
        }
    }

    protected final void handleAction(int actionCode) {
        if (actionCode == 3) {
            // Before the list is shown, code 3 removes the stored country, provider id and time
            // zone.
            RecordStorage.deleteCountry();
            RecordStorage.deleteProviderId();
            RecordStorage.deleteTimeZone();

            MainCanvas canvas = TVMIDlet.getCanvas();
            canvas.reset();

            EventBus bus = TVMIDlet.getPanelManager();
            // Every event-bus subscription is removed before the new screen is built, and a
            // garbage collection is requested afterwards.
            bus.subscriptions.removeAllElements();
            System.gc();

            ImageTextItem imageText = new ImageTextItem(null, Strings.texts[27]);
            canvas.setTopBar(imageText);

            HeaderItem item = new HeaderItem();
            String localization = Strings.texts[2];
            item.setNote(localization);
            // On this path the right soft key gets an OpenLoginAction.
            item.setExtra(new OpenLoginAction(midlet, Defaults.rightSoftKey));
            localization = Strings.texts[105];
            item.setHeading(localization);
            canvas.setSoftKeys(item);

            int mainHeight = canvas.availableHeight();
            ScrollList list = new ScrollList(mainHeight);

            // Expects result to be the Vector of Account objects that parseResponse returns on
            // success. Each country becomes a row whose target is a SelectAccountCommand, followed
            // by a separator row.
            Vector all = (Vector) result;
            for (int i = 0; i < all.size(); ++i) {
                Account country = (Account) all.elementAt(i);

                IconTextItem2 listItem = new IconTextItem2(country.name, 0);
                listItem.setTarget(new SelectAccountCommand(midlet, country));
                
                list.addItem(listItem);
                list.addItem(new SeparatorItem());
            }
            
            canvas.setScreen(list);
            TVMIDlet.getCanvas().refresh();
        }
        if (actionCode == 12) {

            MainCanvas canvas = TVMIDlet.getCanvas();
            canvas.reset();

            EventBus bus = TVMIDlet.getPanelManager();
            bus.subscriptions.removeAllElements();
            System.gc();

            ImageTextItem imageText = new ImageTextItem(Strings.texts[27]);
            canvas.setTopBar(imageText);

            HeaderItem item = new HeaderItem();
            String localization = Strings.texts[2];
            item.setNote(localization);
            // Code 12 puts a SetPositionAction on the right soft key and a SetCountryAction on
            // each row instead.
            item.setExtra(new SetPositionAction(midlet, Defaults.rightSoftKey));
            localization = Strings.texts[105];
            item.setHeading(localization);
            canvas.setSoftKeys(item);

            int mainHeight = canvas.availableHeight();
            ScrollList list = new ScrollList(mainHeight);

            int selectedIndex = 0;
            Vector all = (Vector) result;
            for (int i = 0; i < all.size(); ++i) {
                Account country = (Account) all.elementAt(i);

                IconTextItem2 listItem = new IconTextItem2(country.name, 0);
                listItem.setTarget(new SetCountryAction(midlet, country));

                list.addItem(listItem);
                list.addItem(new SeparatorItem());

                AppState state = TVMIDlet.getState();
                // selectedIndex counts countries, not list rows, so separators are not included.
                // If several countries match the current account's code, the last one wins; if
                // none match, the index stays 0. For example, a match on the third country gives
                // 2.
                if (state.account.countryCode.equals(country.countryCode)) {
                    selectedIndex = i;
                }
            }

            // The list is scrolled by that count before it is set as the screen.
            list.scrollBy(selectedIndex);
            canvas.setScreen(list);
            TVMIDlet.getCanvas().refresh();
        }
    }
}
