/*
 * When actionCode equals step, passes the URL of the shared state's link to platformRequest. If
 * the platform cannot handle it, an error popup is shown instead. In both cases the action reports
 * that it was handled.
 */
package tv.action;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.Message;
import tv.app.ui.items.popup.MessagePage;
import tv.data.model.Link;
import tv.store.Strings;

public final class PlatformRequestAction extends ActionBase {
    private int step;
    private TVMIDlet midlet;

    public PlatformRequestAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == this.step) {
            // state.link must be set; a null link throws a NullPointerException, which this catch
            // does not handle.
            try {
                AppState state;
                Link link;
                ((MIDlet) midlet).platformRequest((link = (state = TVMIDlet.getState()).link).url);
            } catch (ConnectionNotFoundException e) {
                new MessagePage(new Message(Strings.texts[23], Strings.texts[24])).show();
            }
            return true;
        }
        return false;
    }
}
