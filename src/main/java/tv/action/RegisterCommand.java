/*
 * On its configured action code, closes any open popup, builds the settings screen, shows loading
 * and starts a VersionRequest on a new thread carrying the app version, the language and
 * request_id "1".
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.VersionRequest;
import tv.app.screens.SettingsScreen;
import tv.app.ui.items.popup.BasePage;

public final class RegisterCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;

    public RegisterCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == code) {
            handled = true;
            // BasePage.dismiss is called only when a popup is actually present.
            if (TVMIDlet.getCanvas().getPopup() != null) {
                TVMIDlet.getCanvas().getPopup();
                BasePage.dismiss();
            }
            SettingsScreen.buildSettings(midlet);
            TVMIDlet.getCanvas().showLoading();
            Hashtable hashtable = new Hashtable();
            hashtable.put("version", midlet.getAppProperty("MIDlet-Version"));
            hashtable.put("lng_id", TVMIDlet.langId());
            // These are the same parameters LogoutCommand sends when no link is known.
            hashtable.put("request_id", "1");
            VersionRequest request = new VersionRequest(hashtable, midlet, -1);
            Thread thread = new Thread(request);
            thread.start();
        } else {
            handled = false;
        }
        return handled;
    }
}
