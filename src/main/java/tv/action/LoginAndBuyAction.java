/*
 * Runs only when actionCode equals step, and the mode picks the effect. Mode 0 rebuilds the
 * settings screen and re-sends the stored credentials with the given version in a background
 * VersionRequest. MODE_PURCHASE closes the current popup and opens a dialog whose soft keys lead
 * to registration or to the login screen.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.Credentials;
import tv.app.data.Message;
import tv.request.VersionRequest;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;
import tv.app.screens.SettingsScreen;

public final class LoginAndBuyAction extends ActionBase {
    private int step;
    private TVMIDlet midlet;
    private String version;
    private int mode;
    public static int MODE_LOGIN = 0;
    public static int MODE_PURCHASE = 1;

    public LoginAndBuyAction(TVMIDlet midlet, int step, String version, int mode) {
        this.step = step;
        this.midlet = midlet;
        this.version = version;
        this.mode = mode;
    }

    protected final boolean execute() {
        if (actionCode == step) {
            // Any mode other than 0 and MODE_PURCHASE still returns true without any effect.
            if (mode == 0) {
                SettingsScreen.buildSettings(midlet);
                TVMIDlet.getCanvas().showLoading();
                AppState state;
                Credentials creds;
                // Stored credentials must exist; with none, reading login throws before the
                // request starts.
                String login = (creds = (state = TVMIDlet.getState()).credentials).login;
                AppState state2;
                Credentials creds2;
                String password = (creds2 = (state2 = TVMIDlet.getState()).credentials).password;
                String encodedLogin = Encoder.encode(login);
                String encodedPassword = Encoder.encode(password);
                Hashtable hashtable;
                (hashtable = new Hashtable<>()).put("version", version);
                hashtable.put("lng_id", TVMIDlet.langId());
                hashtable.put("request_id", "0");
                hashtable.put("login", encodedLogin);
                hashtable.put("password", encodedPassword);
                new Thread(new VersionRequest(hashtable, midlet, -1)).start();
            }
            if (mode == MODE_PURCHASE) {
                TVMIDlet.getCanvas().dismissPopup();
                ChatPage page;
                (page = new ChatPage(new Message(Strings.texts[44], Strings.texts[92]))).setCaption(Strings.texts[22]);
                // The right soft key gets RegisterCommand and the left gets OpenLoginAction, each
                // built with its own key's code, so each action fires only for its button.
                page.setExtra(new RegisterCommand(midlet, Defaults.rightSoftKey));
                page.setNote(Strings.texts[21]);
                page.setData(new OpenLoginAction(midlet, Defaults.leftSoftKey));
                page.show();
            }
            return true;
        }
        return false;
    }
}
