/*
 * On action code 0, shows the loading screen and starts FeedbackRequest 0 on its own thread. The
 * request carries the language, the list type from the state, and the name, e-mail and message
 * field texts. Other codes return false.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.FeedbackRequest;
import tv.store.Encoder;
import tv.app.screens.Commands;

/**
 * Sends the form ShowChannelListAction builds: its three fields and the list type it was opened
 * with.
 */
public final class ShowProgramAction extends ActionBase {
    private TVMIDlet midlet;

    public ShowProgramAction(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());
            params.put("type", String.valueOf(TVMIDlet.getState().listType));
            // Only the typed texts go through Encoder.encode; the language and list type are sent
            // as they are.
            params.put("name", Encoder.encode(Commands.nameField.getText()));
            params.put("email", Encoder.encode(Commands.emailField.getText()));
            params.put("text", Encoder.encode(Commands.messageField.getText()));
            new Thread(new FeedbackRequest(midlet, params, 0)).start();
            return true;
        }
        return false;
    }
}
