package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.OperatorsRequest;

public final class LoadRegionsCommand extends ActionBase {
    private TVMIDlet midlet;
    private int code;

    public LoadRegionsCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == code) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable hashtable = new Hashtable();
            // Uses the country chosen in the change flow, not the account in use, and code 13 where
            // the country loaders use 9; state.country must be set.
            hashtable.put("country_code", TVMIDlet.getState().country.countryCode);
            hashtable.put("lng_id", TVMIDlet.langId());
            OperatorsRequest conversation = new OperatorsRequest(midlet, hashtable, 13);
            Thread thread = new Thread(conversation);
            thread.start();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
