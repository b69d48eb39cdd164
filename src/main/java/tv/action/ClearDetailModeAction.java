/*
 * When the inherited actionCode is 0, clears the shared state's detailMode flag and then rebuilds
 * the program detail screen; any other code changes nothing and returns false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.screens.ProgramDetailScreen;

public final class ClearDetailModeAction extends ActionBase {
    private TVMIDlet midlet;

    public ClearDetailModeAction(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            AppState state = TVMIDlet.getState();
            state.detailMode = false;
            ProgramDetailScreen.showProgramDetail(midlet);
            return true;
        }
        return false;
    }
}
