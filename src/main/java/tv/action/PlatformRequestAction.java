package tv.action;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.data.model.Link;

public final class PlatformRequestAction extends ActionBase {
    private int step;
    private TVMIDlet midlet;

    public PlatformRequestAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    protected final boolean execute() {
        // Opens state.link.url through the platform, so link must be non-null.
        if (actionCode == this.step) {
            try {
                AppState state;
                Link link;
                ((MIDlet) midlet).platformRequest((link = (state = TVMIDlet.getState()).link).url);
            } catch (ConnectionNotFoundException e) {
            }
            // Returns true even when the platform rejected the URL and the exception was
            // swallowed.
            return true;
        }
        return false;
    }
}
