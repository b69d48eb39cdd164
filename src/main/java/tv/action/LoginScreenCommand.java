package tv.action;

import tv.TVMIDlet;
import tv.store.Defaults;
import tv.app.ui.MainCanvas;
import tv.app.ui.items.popup.ChatPage;
import tv.app.ui.items.popup.BasePage;

public abstract class LoginScreenCommand extends ActionBase {
    private ChatPage page;
    protected TVMIDlet midlet;
    
    public LoginScreenCommand(TVMIDlet app) {
        this.midlet = app;
    }
    public abstract ChatPage createPage();
    public abstract void onConfirm();

    /**
     * With no popup, this opens the page; a later left soft key while that same page is up closes it
     * and confirms.
     */
    protected final boolean execute() {
        boolean handled;
        MainCanvas view = TVMIDlet.getCanvas();
        if (view != null && view.getPopup() == null) {
            page = createPage();
            page.show();
            handled = true;
        } else if (view != null && view.getPopup() != null && view.getPopup().equals(page) && actionCode == Defaults.leftSoftKey) {
            // Closing comes first, so a page shown by onConfirm is not closed right away.
            BasePage.dismiss();
            onConfirm();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
