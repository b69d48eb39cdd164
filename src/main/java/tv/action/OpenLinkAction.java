/*
 * Asks the user to confirm before an external link is opened. The confirmation page holds this
 * action as its data. onConfirm passes the link to platformRequest, and if that throws any
 * exception it shows an error message page instead of letting the exception out.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Credentials;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;
import tv.app.ui.items.popup.MessagePage;

public final class OpenLinkAction extends LoginScreenCommand {

    private Credentials link;

    public OpenLinkAction(TVMIDlet midlet, Credentials link) {
        super(midlet);
        this.link = link;
    }

    public final ChatPage createPage() {
        ChatPage page = new ChatPage(new Message(Strings.texts[44], Strings.texts[48]));
        page.setCaption(Strings.texts[22]);
        page.setNote(Strings.texts[21]);
        page.setData(this);
        return page;
    }

    public final void onConfirm() {
        try {
            midlet.platformRequest(link.link);
        } catch (Exception e) {
            MessagePage page = new MessagePage(new Message(Strings.texts[23], Strings.texts[24]));
            page.show();
        }
    }
}
