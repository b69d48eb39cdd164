/*
 * When the key matches the code, releases the resources object if one exists and makes the given
 * channel current. It then swaps in a fresh blocks state so earlier programme blocks are dropped,
 * and opens the programme detail screen. The two-argument constructor leaves code at 0.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.BlocksState;
import tv.data.model.Channel;
import tv.app.screens.ProgramDetailScreen;

public final class OpenPlayerAction extends ActionBase {

    private TVMIDlet midlet;
    private int code;
    private Channel channel;

    public OpenPlayerAction(TVMIDlet midlet, int code, Channel channel) {
        this.code = code;
        this.midlet = midlet;
        this.channel = channel;
    }

    public OpenPlayerAction(TVMIDlet midlet, Channel channel) {
        this.midlet = midlet;
        this.channel = channel;
    }

    public final boolean execute() {
        if (actionCode == code) {

            if (TVMIDlet.getResources() != null) {
                TVMIDlet.getResources().quit();
            }
            TVMIDlet.getState().channelState.channel = channel;
            TVMIDlet.getState().blocks = new BlocksState();
            ProgramDetailScreen.showProgramDetail(midlet);
            return true;
        } else {
            return false;
        }
    }
}
