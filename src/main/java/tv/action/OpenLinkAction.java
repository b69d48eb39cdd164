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
public final class OpenLinkAction extends LoginScreenCommand {

    private Credentials link;

    public OpenLinkAction(TVMIDlet midlet, Credentials link) {
        super(midlet);
        this.link = link;
    }

    public final ChatPage createPage() {
        ChatPage d = new ChatPage(new Message(Strings.texts[44], Strings.texts[48]));
        d.setCaption(Strings.texts[22]);
        d.setNote(Strings.texts[21]);
        d.setData(this);
        return d;
    }

    public final void onConfirm() {
        // platformRequest can throw, and any exception is reported with a message page instead.
        try {
            MIDlet app = (MIDlet) midlet;
            app.platformRequest(link.link);
        } catch (Exception e) {
            MessagePage main = new MessagePage(new Message(Strings.texts[23], Strings.texts[24]));
            main.show();
        }
    }
}
