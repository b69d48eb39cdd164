/*
 * Returns to the home screen when actionCode equals step. It sets homeMode, clears the detail,
 * list and info flags, and empties each of the block, channel, item and list vectors that exist.
 * It then builds the home screen from that reset state.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.BlocksState;
import tv.app.data.ChannelState;
import tv.app.data.ItemState;
import tv.app.data.ListState;
import tv.app.screens.HomeScreen;

public final class ResetStateAction extends ActionBase {
    private TVMIDlet midlet;
    private int step;

    public ResetStateAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == step) {
            AppState state;
            (state = TVMIDlet.getState()).homeMode = true;
            state.detailMode = false;
            state.listMode = false;
            state.infoMode = false;
            AppState state2;
            BlocksState blocks;
            // Each vector is emptied in place rather than replaced, and a null vector is skipped,
            // so anything holding the same Vector sees it empty. The containing state objects must
            // be non-null.
            if ((blocks = (state2 = TVMIDlet.getState()).blocks).blocks != null) {
                blocks.blocks.removeAllElements();
            }
            AppState state3;
            ChannelState channel;
            if ((channel = (state3 = TVMIDlet.getState()).channelState).channels != null) {
                channel.channels.removeAllElements();
            }
            AppState state4;
            ItemState itemState = (state4 = TVMIDlet.getState()).itemList;
            if (itemState.items != null) {
                itemState.items.removeAllElements();
            }
            AppState state5;
            ListState listState;
            if ((listState = (state5 = TVMIDlet.getState()).listState).items != null) {
                listState.items.removeAllElements();
            }
            HomeScreen.buildHome(midlet);
            return true;
        }
        return false;
    }
}
