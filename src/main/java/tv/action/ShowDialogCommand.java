/*
 * On the action code given at construction, shows the options screen by calling OptionsScreen.show
 * with true as its flag; any other code is left unhandled and returns false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.OptionsScreen;

public final class ShowDialogCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;

    public ShowDialogCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;            
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == code) {
            OptionsScreen.show(midlet, true);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
