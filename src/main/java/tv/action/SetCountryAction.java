/*
 * On action code 0, stores the chosen country in shared state and starts an OperatorsRequest for
 * its country code on a new thread. LoadCountriesAction later reads this same stored country, so
 * this action has to run first.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Account;
import tv.request.OperatorsRequest;

public final class SetCountryAction extends ActionBase {

    private TVMIDlet midlet;
    private Account country;

    public SetCountryAction(TVMIDlet midlet, Account country) {
        this.midlet = midlet;
        this.country = country;
    }

    public final boolean execute() {
        if (actionCode == 0) {

            TVMIDlet.getCanvas().showLoading();
            
            TVMIDlet.getState().country = country;
            Hashtable parameters = new Hashtable();
            parameters.put("country_code",country.countryCode);
            parameters.put("lng_id", TVMIDlet.langId());
            Runnable task = new OperatorsRequest(midlet, parameters, 13);
            Thread t = new Thread(task);
            t.start();
            return true;
        }
        return false;
    }

}
