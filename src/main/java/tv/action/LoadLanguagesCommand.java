/*
 * Reacts only to action code 0 by showing loading and starting an UpdateSettingsRequest with code
 * 10 on a new thread; the language id comes from the constructor, while provider, country and zone
 * come from the current state.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.UpdateSettingsRequest;

public final class LoadLanguagesCommand extends ActionBase {
    private TVMIDlet midlet;
    private String langId;

    public LoadLanguagesCommand(TVMIDlet app, final String langId) {
        this.midlet = app;
        this.langId = langId;
    }
    protected boolean execute() {
        boolean handled;
        if (this.actionCode == 0) {
            handled = true;
            TVMIDlet.getCanvas().showLoading();
            Hashtable hashtable = new Hashtable();
            // state.profile, state.account and state.settings must all be set, since each is
            // dereferenced; LogoutCommand clears all three.
            hashtable.put("provider_id",TVMIDlet.getState().profile.providerId);
            hashtable.put("country_code",TVMIDlet.getState().account.countryCode);
            hashtable.put("lng_id", langId);
            hashtable.put("zone_id", TVMIDlet.getState().settings.zoneId);
            UpdateSettingsRequest conversation = new UpdateSettingsRequest(midlet, hashtable, 10);
            Thread thread = new Thread(conversation);
            thread.start();
        } else {
            handled = false;
        }
        return handled;
    }
}
