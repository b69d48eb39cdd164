package tv.action;

import javax.microedition.midlet.MIDlet;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Credentials;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;
import tv.app.ui.items.popup.MessagePage;

/**
 * Asks for confirmation, then hands the link's url to the platform.
 */
public final class OpenLinkAction extends ConfirmAction {

    private Credentials link;

    public OpenLinkAction(TVMIDlet midlet, Credentials link) {
        super(midlet);
        this.link = link;
    }

    public final ChatPage buildDialog() {
        ChatPage d = new ChatPage(new Message(Strings.strings[44], Strings.strings[48]));
        d.setTopBar(Strings.strings[22]);
        d.setHeader(Strings.strings[21]);
        d.setFooter(this);
        return d;
    }

    public final void onConfirm() {
        // platformRequest can throw, and any exception is reported with a message page instead.
        try {
            MIDlet app = (MIDlet) midlet;
            app.platformRequest(link.url);
        } catch (Exception e) {
            MessagePage main = new MessagePage(new Message(Strings.strings[23], Strings.strings[24]));
            main.show();
        }
    }
}
