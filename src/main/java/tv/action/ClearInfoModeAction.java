package tv.action;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.screens.DetailScreen;

public final class ClearInfoModeAction extends ActionBase {
    private TVMIDlet midlet;
    private int step;

    public ClearInfoModeAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    public final boolean execute() {
        // Runs only when the action code equals the step given at construction.
        if (actionCode == step) {
            AppState state = TVMIDlet.getState();
            // infoMode is cleared before DetailScreen.show runs, so that call sees it as false.
            state.infoMode = false;
            DetailScreen.show(midlet);
            return true;
        }
        return false;
    }
}
