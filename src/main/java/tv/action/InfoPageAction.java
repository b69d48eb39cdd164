/*
 * On actionCode 0, rebuilds the list screen for the configured mode and then may open a message
 * popup whose body comes from shared state. Modes 0, 1 and 3 pick shortNumbersMessage,
 * paypalMessage and bangoMessage; any other mode, including 2, shows only the list.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.Message;
import tv.store.Strings;
import tv.app.ui.items.popup.MessagePage;
import tv.app.screens.ListScreen2;

public final class InfoPageAction extends ActionBase {
    private TVMIDlet midlet;
    private int mode;

    public InfoPageAction(TVMIDlet midlet, int mode) {
        this.midlet = midlet;
        this.mode = mode;
    }

    public final boolean execute() {
        if (actionCode == 0) {
            // The list is built before the switch, so it is rebuilt for every mode, even one that
            // shows no popup.
            ListScreen2.buildList(midlet, mode);
            switch (mode) {
                // Every popup uses the same title, Strings.texts[44]; only the body differs.
                case 0:
                    {
                        AppState state;
                        MessagePage page;
                        (page = new MessagePage(new Message(Strings.texts[44], (state = TVMIDlet.getState()).shortNumbersMessage))).show();
                        break;
                    }
                case 1:
                    {
                        AppState state;
                        MessagePage page;
                        (page = new MessagePage(new Message(Strings.texts[44], (state = TVMIDlet.getState()).paypalMessage))).show();
                        break;
                    }
                case 3:
                    {
                        AppState state;
                        MessagePage page;
                        (page = new MessagePage(new Message(Strings.texts[44], (state = TVMIDlet.getState()).bangoMessage))).show();
                        break;
                    }
                default:
                    break;
            }
            return true;
        }
        return false;
    }
}
