package tv.action;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.store.Strings;
import tv.app.screens.SettingsScreen;
import tv.app.ui.items.popup.ChatPage;

public final class ConfirmExitCommand extends LoginScreenCommand {
    public ConfirmExitCommand(TVMIDlet app) {
        super(app);
    }
    
    public ChatPage createPage() {
        ChatPage page = new ChatPage(new Message(Strings.TEXTS[44], Strings.TEXTS[93]));
        page.setOkLabel(Strings.TEXTS[22]);
        page.setCancelLabel(Strings.TEXTS[21]);
        page.setAction(this);
        return page;
    }
    /**
     * Confirming shows loading and builds the settings screen; the application is not ended here.
     */
    public void onConfirm() {
        TVMIDlet.getCanvas().showLoading();
        SettingsScreen.buildSettings(midlet);
    }
}
