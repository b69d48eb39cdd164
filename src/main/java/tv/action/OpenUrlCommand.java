/*
 * Asks for confirmation through the LoginScreenCommand page flow and, once confirmed, asks the
 * platform to open the update's url; if platformRequest throws, a message page is shown and the
 * error goes no further.
 */
package tv.action;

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
        ChatPage page = new ChatPage(new Message(Strings.texts[44], Strings.texts[121]));
        page.setCaption(Strings.texts[22]);
        page.setNote(Strings.texts[21]);
        page.setData(this);
        return page;
    }
    public void onConfirm() {
        try {
            // update must be non-null; a null update throws NullPointerException, which the catch
            // also turns into the message page.
            midlet.platformRequest(update.url);
        } catch (Exception error) {
            MessagePage page =  new MessagePage(new Message(Strings.texts[23], Strings.texts[24]));
            page.show();
        }
    }
}
