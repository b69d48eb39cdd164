package tv.action;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;

/**
 * Switches the language and then shows the login dialog.
 */
public final class SetLanguageAction extends ActionBase {

    private TVMIDlet m;
    private String langId;

    public SetLanguageAction(TVMIDlet m, String langId) {
        this.m = m;
        this.langId = langId;
    }

    protected final boolean execute() {
        if (this.actionCode == 0) {
            // State and dictionary are reset only when no language is set yet or a different one
            // is chosen. Picking the current language again keeps the state.
            if (TVMIDlet.getLangId() == null || !TVMIDlet.getLangId().equals(langId)) {
                TVMIDlet.resetState();
                TVMIDlet.setLangId(langId);
                m.getLangManager().setDict(langId);
            }
            // The dialog is built after any dictionary switch.
            ChatPage page = new ChatPage(new Message(Strings.strings[44],
                    Strings.strings[122]));
            page.setTopBar(Strings.strings[22]);
            LoginAction login = new LoginAction(m, Defaults.DEFAULT_B);
            page.setSoftKeys(login);
            page.setHeader(Strings.strings[21]);
            page.setFooter(new LoginAndBuyAction(m, Defaults.DEFAULT_A, null,LoginAndBuyAction.MODE_LOGIN));
            page.refresh();
            return true;
        } else {
            return false;
        }
    }
}
