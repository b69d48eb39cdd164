package tv.action;

import tv.TVMIDlet;
import tv.store.Defaults;
import tv.app.ui.items.popup.BasePage;

public final class CloseCommand extends ActionBase {
    private int closeCode;

    public CloseCommand() {
        // Fixed at construction to Defaults.rightSoftKey; any other action code is left unhandled.
        closeCode = Defaults.rightSoftKey;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == closeCode) {
            TVMIDlet.getCanvas().getPopup();
            BasePage.dismiss();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
