/*
 * Opens the episode screen when the dispatched action code equals the code fixed at construction;
 * for any other code it does nothing and returns false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.EpisodeScreen;

public final class ExitCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;

    public ExitCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;
    }
    protected boolean execute() {
        boolean handled;
        if (actionCode == code) {
            handled = true;
            EpisodeScreen.show(midlet);
        } else {
            handled = false;
        }
        return handled;
    }
}
