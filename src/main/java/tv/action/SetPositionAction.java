/*
 * When the key matches, sets the stored position from a numeric string, then shows the main menu.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.MainMenuScreen;

public final class SetPositionAction extends ActionBase {

    private TVMIDlet midlet;
    private int code;
    /**
     * "-1" means the position is left unchanged. The code-only constructor keeps this default, so
     * that action only shows the menu.
     */
    private String value = "-1";

    public SetPositionAction(TVMIDlet midlet, String value, int code) {
        this.code = code;
        this.midlet = midlet;
        this.value = value;
    }

    public SetPositionAction(TVMIDlet midlet, String value) {
        this.midlet = midlet;
        this.value = value;
    }

    public SetPositionAction(TVMIDlet midlet, int code) {
        this.midlet = midlet;
        this.code = code;
    }

    public final boolean execute() {
        if (actionCode == code) {

            // A value that is not numeric makes parseInt throw NumberFormatException before the
            // menu opens.
            int number = Integer.parseInt(value);
            if (-1 != number) {
                TVMIDlet.getState().position = number;
            }
            MainMenuScreen.show(midlet);
            return true;
        } else {
            return false;
        }
    }
}
