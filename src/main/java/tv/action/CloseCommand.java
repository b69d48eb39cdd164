package tv.action;

import tv.TVMIDlet;
import tv.store.Defaults;
import tv.app.ui.widgets.page.Page;

public final class CloseCommand extends ActionBase {
    private int closeCode;

    public CloseCommand() {
        // Fixed at construction to Defaults.CLOSE_CODE; any other action code is left unhandled.
        closeCode = Defaults.CLOSE_CODE;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == closeCode) {
            TVMIDlet.getCanvas().getPopup();
            Page.closeCurrent();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
