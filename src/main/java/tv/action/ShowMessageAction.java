/*
 * On actionCode 0, shows the loading indicator and then opens a message popup titled with the
 * key-value pair's name and showing its value; other codes return false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.KeyValue;
import tv.app.ui.items.popup.MessagePage;

public final class ShowMessageAction extends ActionBase {
    private KeyValue target;

    public ShowMessageAction(KeyValue target) {
        this.target = target;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            new MessagePage(new Message(target.getName(), target.getValue())).show();
            return true;
        }
        return false;
    }
}
