/*
 * Works like the zero-code variant, except that the triggering code is the step given to the
 * constructor: on a match, detailMode is cleared before the program detail screen is shown.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.screens.ProgramDetailScreen;

public final class ClearDetailModeStepAction extends ActionBase {
    private TVMIDlet midlet;
    private int step;

    public ClearDetailModeStepAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == step) {
            AppState state = TVMIDlet.getState();
            state.detailMode = false;
            ProgramDetailScreen.showProgramDetail(midlet);
            return true;
        }
        return false;
    }
}
