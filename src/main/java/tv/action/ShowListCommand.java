/*
 * On action code 0, sets the input item's text box as the display's current displayable; any other
 * code returns false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.ui.item2.InputItem;

public final class ShowListCommand extends ActionBase {
    private InputItem inputItem;

    public ShowListCommand(InputItem item) {
        this.inputItem = item;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == 0) {
            handled = true;
            TVMIDlet.getDisplay().setCurrent(inputItem.getTextBox());
        } else {
            handled = false;
        }
        return handled;
    }
}
