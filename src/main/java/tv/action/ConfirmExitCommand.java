/*
 * Supplies the page and the confirm step for the two-step flow in LoginScreenCommand: the first
 * action opens the page built here, and a left soft key on that page runs onConfirm, which shows
 * loading and builds the settings screen.
 */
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
        ChatPage page = new ChatPage(new Message(Strings.texts[44], Strings.texts[93]));
        page.setCaption(Strings.texts[22]);
        page.setNote(Strings.texts[21]);
        page.setData(this);
        return page;
    }
    public void onConfirm() {
        TVMIDlet.getCanvas().showLoading();
        SettingsScreen.buildSettings(midlet);
    }
}
