/*
 * When triggered with action code 0, shows the loading overlay and starts a BillTask on a new
 * thread with the language id and the bill type given at construction; any other code returns
 * false, so the key stays unconsumed.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.BillTask;

public final class BillingRequestAction extends ActionBase {

    private TVMIDlet midlet;
    private int billType;

    public BillingRequestAction(TVMIDlet midlet, int billType) {
        this.midlet = midlet;
        this.billType = billType;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable parameters = new Hashtable();
            parameters.put("lng_id", TVMIDlet.langId());
            parameters.put("bill_build_type", new Integer(billType));
            Runnable billing = new BillTask(midlet, parameters, 15);
            new Thread(billing).start();
            return true;
        }
        return false;
    }
}
