/*
 * When actionCode equals the constructor's step, rebuilds the settings screen that holds the login
 * fields; other codes return false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.SettingsScreen;

public final class OpenLoginAction extends ActionBase {
    private int step;
    private TVMIDlet midlet;

    public OpenLoginAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (actionCode == step) {
            SettingsScreen.buildSettings(midlet);
            return true;
        }
        return false;
    }
}
