/*
 * Builds the main menu through MainMenuScreen2 when the dispatched action code equals the code
 * given at construction; any other code does nothing and returns false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.MainMenuScreen2;

public final class ShowAlertCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;

    public ShowAlertCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == code) {
            MainMenuScreen2.buildMainMenu(midlet);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
