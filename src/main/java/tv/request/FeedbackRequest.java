/*
 * Sends a feedback form to the service's feedback.php as one GET query and shows the reply's
 * message on a page titled Strings.texts[44]. BaseRequest.run calls buildUrl, then parseResponse,
 * then handleAction, which reads result.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Option;
import tv.store.Strings;
import tv.app.ui.items.popup.MessagePage;

/**
 * Sends the form of ShowProgramAction (name, e-mail and text, already URL-encoded, and the list
 * type) and shows the service's answer.
 */
public final class FeedbackRequest extends BaseRequest {

    public FeedbackRequest(TVMIDlet midlet, Hashtable params, int actionCode) {
        super(midlet, params, actionCode);
    }

    protected final Object parseResponse(byte[] response) throws UnsupportedEncodingException {
        JsonNode node = new JsonParser().parse(new String(response, "UTF-8"));
        int[] position = {1};
        JsonNode errorNode = node.findChild("error", position);
        // An error element becomes an Option, which BaseRequest.run shows as an error page instead
        // of calling handleAction.
        if (errorNode != null) {
            Option option = new Option();
            option.id = (String) errorNode.attributes.get("id");
            option.message = errorNode.getText();
            return option;
        }
        JsonNode feedbackNode = node.findChild("feedback", position);
        // Without a feedback element the result is ""; with one lacking a message attribute, the
        // concatenation yields "null".
        return feedbackNode != null ? "" + feedbackNode.attributes.get("message") : "";
    }

    protected final void buildUrl(Hashtable params) {
        StringBuffer targetUrl = new StringBuffer("http://mapi.tvservice.example/feedback.php?");
        // Values are appended as given, and a missing key appends "null", so callers must put
        // every parameter, already encoded.
        targetUrl.append("lng_id=").append(params.get("lng_id"));
        targetUrl.append("&type=").append(params.get("type"));
        targetUrl.append("&name=").append(params.get("name"));
        targetUrl.append("&email=").append(params.get("email"));
        targetUrl.append("&text=").append(params.get("text"));
        url = targetUrl.toString();
    }

    protected final void handleAction(int actionCode) {
        new MessagePage(new Message(Strings.texts[44], (String) result)).show();
    }
}
