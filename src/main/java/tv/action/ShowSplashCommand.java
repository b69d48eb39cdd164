/*
 * On the action code given at construction, shows loading and then the paged list screen through
 * PagedListScreen.show; any other code does nothing and returns false.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.PagedListScreen;

public final class ShowSplashCommand extends ActionBase {
    private int code;
    private TVMIDlet midlet;

    public ShowSplashCommand(TVMIDlet app, int code) {
        this.code = code;
        this.midlet = app;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == code) {
            TVMIDlet.getCanvas().showLoading();
            PagedListScreen.show(midlet);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
