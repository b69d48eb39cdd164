/*
 * Base for actions that call perform only when the key code handed to handleKey equals the stored
 * code, and then return true.
 */
package tv.action;

import tv.TVMIDlet;

public abstract class ClickAction extends ActionBase {
    public TVMIDlet midlet;
    private int code;

    public ClickAction(TVMIDlet midlet, int code) {
        this.code = code;
        this.midlet = midlet;
    }

    /**
     * Leaves code at 0, so such actions fire on action code 0.
     */
    public ClickAction(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == code) {
            perform();
            return true;
        } else {
            return false;
        }
    }

    public abstract void perform();
}
