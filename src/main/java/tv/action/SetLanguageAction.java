/*
 * Switches the app language, then shows a dialog that offers login or purchase.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;

public final class SetLanguageAction extends ActionBase {

    private TVMIDlet m;
    private String langId;

    public SetLanguageAction(TVMIDlet m, String langId) {
        this.m = m;
        this.langId = langId;
    }

    protected final boolean execute() {
        if (this.actionCode == 0) {
            // State is reset only when no language is set yet or the language actually changes.
            // Picking the current language keeps the state and just shows the dialog.
            if (TVMIDlet.langId() == null || !TVMIDlet.langId().equals(langId)) {
                TVMIDlet.resetState();
                TVMIDlet.setLangId(langId);
                m.getLangManager().setLanguage(langId);
            }
            ChatPage page = new ChatPage(new Message(Strings.texts[44],
                    Strings.texts[122]));
            page.setCaption(Strings.texts[22]);
            // The right soft key opens login, while the page data is a purchase-mode
            // LoginAndBuyAction bound to the left soft key.
            OpenLoginAction login = new OpenLoginAction(m, Defaults.rightSoftKey);
            page.setExtra(login);
            page.setNote(Strings.texts[21]);
            page.setData(new LoginAndBuyAction(m, Defaults.leftSoftKey, null,LoginAndBuyAction.MODE_PURCHASE));
            page.show();
            return true;
        } else {
            return false;
        }
    }
}
