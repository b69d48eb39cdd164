/*
 * On its configured action code, shows loading and starts an OperatorsRequest with code 9 on a new
 * thread, for the country of the account in use and the current language.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.OperatorsRequest;

public final class LoadCountriesCommand extends ActionBase {
    private TVMIDlet midlet;
    private int code;

    public LoadCountriesCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;              
    }
    public boolean execute() {
        boolean handled;            
        if (actionCode == code) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable hashtable = new Hashtable();
            // state.account must be set here because its countryCode is read; SelectAccountCommand
            // sets it before sending the same request.
            hashtable.put("country_code", TVMIDlet.getState().account.countryCode);
            hashtable.put("lng_id", TVMIDlet.langId());
            OperatorsRequest conversation = new OperatorsRequest(midlet, hashtable, 9);
            Thread thread = new Thread(conversation);
            thread.start();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
