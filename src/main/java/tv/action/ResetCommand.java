/*
 * When its ClickAction fires, releases the loaded resources if there are any, marks the state not
 * ready, replaces the block state with an empty BlocksState and rebuilds the screen through
 * ScreenBuilder.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.BlocksState;
import tv.app.screens.ScreenBuilder;

public final class ResetCommand extends ClickAction {
    public ResetCommand(TVMIDlet midlet, int defaultCode) {
        super(midlet, defaultCode);
    }

    public void perform() {
        if (TVMIDlet.getResources() != null) {
            TVMIDlet.getResources().release();
        }
        TVMIDlet.getState().ready = false;
        TVMIDlet.getState().blocks = new BlocksState();
        ScreenBuilder.buildScreen(midlet);
    }
}
