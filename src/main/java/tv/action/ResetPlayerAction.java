/*
 * On a key that matches the code, releases resources if present, clears the loading flag and sets
 * ready. It then makes the given channel current with a fresh blocks state and shows the detail
 * screen.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.BlocksState;
import tv.data.model.Channel;
import tv.app.screens.DetailScreen;

public final class ResetPlayerAction extends ActionBase {

    private TVMIDlet midlet;
    private int code;
    private Channel channel;

    public ResetPlayerAction(TVMIDlet midlet, Channel channel, int code) {
        this.code = code;
        this.midlet = midlet;
        this.channel = channel;
    }

    public final boolean execute() {
        if (this.actionCode == code) {

            if (TVMIDlet.getResources() != null) {
                TVMIDlet.getResources().quit();
            }

            TVMIDlet.getState().loading = false;
            TVMIDlet.getState().ready = true;

            TVMIDlet.getState().channelState.channel = channel;
            TVMIDlet.getState().blocks = new BlocksState();
            DetailScreen.show(midlet);
            return true;
        } else {
            return false;
        }
    }
}
