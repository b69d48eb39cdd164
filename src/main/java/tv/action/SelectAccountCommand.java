/*
 * Reacts only to action code 0 by making the given account the current one, saving it to record
 * storage, showing loading and starting an OperatorsRequest with code 9 on a new thread for that
 * account's country.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Account;
import tv.request.OperatorsRequest;
import tv.store.RecordStorage;

public final class SelectAccountCommand extends ActionBase {
    private TVMIDlet midlet;
    private Account account;

    public SelectAccountCommand(TVMIDlet app, Account account) {
        this.midlet = app;
        this.account = account;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == 0) {
            handled = true;
            TVMIDlet.getCanvas().showLoading();
            // The account is set and saved before the request starts, so code that reads
            // state.account afterwards, such as LoadCountriesCommand, sees this choice.
            TVMIDlet.getState().account = this.account;
            RecordStorage.saveCountry(this.account);
            Hashtable hashtable = new Hashtable();
            hashtable.put("country_code", this.account.countryCode);
            hashtable.put("lng_id", TVMIDlet.langId());
            OperatorsRequest request = new OperatorsRequest(midlet, hashtable, 9);
            Thread thread = new Thread(request);
            thread.start();
        } else {
            handled = false;
        }
        return handled;
    }
}
