/*
 * Fetches the app's setup settings and applies them to the shared state. buildUrl assembles the
 * request address from the parameters and the current date and time. parseResponse turns the UTF-8
 * JSON reply into a Catalog holding the time gap, control link, short numbers, qualities and two
 * payment lists, or into an Option when the reply holds an error node. handleAction copies the
 * catalog into the app state, settles the chosen quality and then starts a FoldersRequest, so the
 * folder load follows setup.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.DateParts;
import tv.data.model.Catalog;
import tv.data.model.Credentials;
import tv.data.model.Option;
import tv.data.model.Rating;
import tv.data.model.Schedule;
import tv.data.model.Update;
import tv.store.RecordStorage;

public final class SetupRequest extends BaseRequest {

    public SetupRequest(Hashtable params, TVMIDlet midlet, int events) {
        super(midlet, params, events);
    }

    protected final Object parseResponse(byte[] data) throws UnsupportedEncodingException {
        Catalog catalog = null;
        String json = new String(data, "UTF-8");
        JsonParser parser = new JsonParser();
        JsonNode root = parser.parse(json);
        // One counter array is shared by every lookup on the root and settings nodes, while the
        // child loops below build a fresh one-element array for each index.
        int[] counter = new int[] { 1 };
        JsonNode errorNode = root.findChild("error", counter);
        // An error node takes precedence over any settings: its id attribute and text are returned
        // in an Option, and nothing else is parsed.
        if (errorNode != null) {
            Option option = new Option();
            option.id = (String) errorNode.attributes.get("id");
            option.message = errorNode.getText();
            return option;
        }
        // With no settings node, the method returns null.
        JsonNode settingsNode = root.findChild("settings", counter);
        if (settingsNode != null) {
            catalog = new Catalog();
            JsonNode timeGapNode = settingsNode.findChild("time", counter);
            if (timeGapNode != null) {
                catalog.timeGap = (String) timeGapNode.attributes.get("gap");
            }
            JsonNode controlNode = settingsNode.findChild("control", counter);
            if (controlNode != null) {
                catalog.controlLink = (String) controlNode.attributes.get("link");
            }
            JsonNode shortNumbersNode = settingsNode.findChild("shortnumbers", counter);
            if (shortNumbersNode != null) {
                // The empty placeholder node only makes the loop condition true on the first pass;
                // the first lookup replaces it.
                JsonNode shortNumberNode = new JsonNode();
                int shortNumbers = 1;
                // Concatenating with an empty string turns a missing message attribute into the
                // text "null" rather than a null reference.
                catalog.shortNumbersMessage = "" + (String) shortNumbersNode.attributes.get("message");
                // children are fetched by position until none is left
                while (shortNumberNode != null) {
                    // The index starts at 1 and rises after every pass, and the first index with
                    // no result ends the loop, so nothing after it is read. With three children,
                    // indexes 1 to 3 are read and index 4 stops the loop.
                    shortNumberNode = shortNumbersNode.findChild("shortnumber", new int[] { shortNumbers });
                    if (shortNumberNode != null) {
                        Schedule number = new Schedule();
                        number.credit = (String) shortNumberNode.attributes.get("credit");
                        number.number = (String) shortNumberNode.attributes.get("number");
                        number.price = (String) shortNumberNode.attributes.get("price");
                        number.prefix = (String) shortNumberNode.attributes.get("prefix");
                        catalog.shortNumbers.addElement(number);
                    }
                    shortNumbers++;
                }
            }
            JsonNode qualitiesNode = settingsNode.findChild("qualities", counter);
            if (qualitiesNode != null) {
                JsonNode qualityNode = new JsonNode();
                int qualities = 1;
                // Each quality keeps its id, display name and spd_req attribute, in the order the
                // indexes find them.
                while (qualityNode != null) {
                    qualityNode = qualitiesNode.findChild("quality", new int[] { qualities });
                    if (qualityNode != null) {
                        Rating quality = new Rating();
                        quality.quality = (String) qualityNode.attributes.get("id");
                        quality.label = (String) qualityNode.attributes.get("name");
                        quality.value = (String) qualityNode.attributes.get("spd_req");
                        catalog.qualities.addElement(quality);
                    }
                    qualities++;
                }
            }
            JsonNode paypalNode = settingsNode.findChild("paypal", counter);
            if (paypalNode != null) {
                JsonNode paymentNode = new JsonNode();
                int payments = 1;
                catalog.paypalMessage = "" + (String) paypalNode.attributes.get("message");
                // Same index loop as above; each PayPal entry keeps price, credit and link.
                while (paymentNode != null) {
                    paymentNode = paypalNode.findChild("payment", new int[] { payments });
                    if (paymentNode != null) {
                        Credentials payment = new Credentials();
                        payment.price = (String) paymentNode.attributes.get("price");
                        payment.credit = (String) paymentNode.attributes.get("credit");
                        payment.link = (String) paymentNode.attributes.get("link");
                        catalog.paypalPayments.addElement(payment);
                    }
                    payments++;
                }
            }
            JsonNode bangoNode = settingsNode.findChild("bango", counter);
            if (bangoNode != null) {
                JsonNode paymentNode = new JsonNode();
                int payments = 1;
                catalog.bangoMessage = "" + (String) bangoNode.attributes.get("message");
                // Entries under this node keep only price and link, and the link goes into the url
                // field.
                while (paymentNode != null) {
                    paymentNode = bangoNode.findChild("payment", new int[] { payments });
                    if (paymentNode != null) {
                        Update payment = new Update();
                        payment.price = (String) paymentNode.attributes.get("price");
                        payment.url = (String) paymentNode.attributes.get("link");
                        catalog.bangoPayments.addElement(payment);
                    }
                    payments++;
                }
            }
        }
        return catalog;
    }

    protected final void buildUrl(Hashtable params) {
        // zone_id and agregator_id are not checked, so a missing one is appended as the text
        // "null".
        Object lng = params.get("lng_id");
        Object zone_id = params.get("zone_id");
        Object provider = params.get("provider_id");
        Object agregator = params.get("agregator_id");
        Object country = params.get("country_code");
        // The current device time is split into year, month, day, hour, minute and second, which
        // are sent with the request.
        Date date = Calendar.getInstance().getTime();
        DateParts parts = DateParts.fromDate(date);
        // The full query is built only when country code, language and provider are all present;
        // otherwise the bare setup address with an empty query is used.
        if ((country != null) && (lng != null) && (provider != null)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("http://api.tvservice.example/setup.php?")
                    .append("provider_id=").append(provider)
                    .append("&lng_id=").append(lng)
                    .append("&zone_id=").append(zone_id)
                    .append("&country_code=").append(country)
                    .append("&agregator_id=").append(agregator)
                    .append("&y=").append(parts.year)
                    .append("&m=").append(parts.month)
                    .append("&d=").append(parts.day)
                    .append("&hour=").append(parts.hour)
                    .append("&min=").append(parts.minute)
                    .append("&sec=").append(parts.second);
            this.url = buffer.toString();
        } else {
            this.url = "http://api.tvservice.example/setup.php?";
        }
    }

    protected final void handleAction(int events) {
        // The inherited result is cast to Catalog. Any node missing from the reply leaves its
        // catalog field unset, and that value overwrites the app state as is.
        Catalog catalog = (Catalog) result;
        TVMIDlet.getState().timeGap = catalog.timeGap;
        TVMIDlet.getState().shortNumbers = catalog.shortNumbers;
        TVMIDlet.getState().paypalPayments = catalog.paypalPayments;
        TVMIDlet.getState().bangoPayments = catalog.bangoPayments;
        TVMIDlet.getState().controlLink = catalog.controlLink;
        TVMIDlet.getState().shortNumbersMessage = catalog.shortNumbersMessage;
        TVMIDlet.getState().paypalMessage = catalog.paypalMessage;
        TVMIDlet.getState().bangoMessage = catalog.bangoMessage;
        // The first offered quality is the default; it is taken and saved when no quality is
        // stored yet.
        if (catalog.qualities != null && !catalog.qualities.isEmpty()) {
            Rating newRating = (Rating) catalog.qualities.firstElement();
            if (TVMIDlet.getState().quality == null) {
                TVMIDlet.getState().quality = newRating;
                RecordStorage.saveQuality(newRating);
            } else {
                // a stored quality above the last offered id falls back to the first one
                int current = Integer.parseInt(TVMIDlet.getState().quality.quality);
                Rating lastRating = (Rating) catalog.qualities.lastElement();
                if (current > Integer.parseInt(lastRating.quality)) {
                    TVMIDlet.getState().quality = newRating;
                    RecordStorage.saveQuality(newRating);
                }
            }
        }
        // The folder list is requested next on its own thread, in the current language, and the
        // events value this method received is passed on unchanged.
        Hashtable params = new Hashtable();
        params.put("lng_id", TVMIDlet.langId());
        FoldersRequest request = new FoldersRequest(params, midlet, events);
        Thread thread = new Thread(request);
        thread.start();
    }
}
