package tv.action;

import javax.microedition.midlet.MIDlet;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Update;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;
import tv.app.ui.items.popup.MessagePage;

public final class OpenUrlCommand extends LoginScreenCommand {
    private Update update;

    public OpenUrlCommand(TVMIDlet app, Update update) {
        super(app);
        this.update = update;
    }
    
    public ChatPage createPage() {
        // Uses the same confirm dialog layout as the logout and exit commands; only the body text
        // differs.
        ChatPage page = new ChatPage(new Message(Strings.TEXTS[44], Strings.TEXTS[121]));
        page.setOkLabel(Strings.TEXTS[22]);
        page.setCancelLabel(Strings.TEXTS[21]);
        page.setAction(this);
        return page;
    }
    public void onConfirm() {
        try {
            ((MIDlet)midlet).platformRequest(update.url);
        } catch (Exception error) {
            MessagePage page =  new MessagePage(new Message(Strings.TEXTS[23], Strings.TEXTS[24]));
            page.show();
        }
    }
}
