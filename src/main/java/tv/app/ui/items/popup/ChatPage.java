/*
 * Message popup whose top bar shows no heading and carries a CloseCommand as its extra action. Its
 * setters pass data, extra action, note and caption straight to the shared HeaderItem.
 */
package tv.app.ui.items.popup;

import tv.action.ActionBase;
import tv.action.CloseCommand;
import tv.app.data.Message;

public final class ChatPage extends MessagePage {
    public ChatPage(Message message) {
        super(message);
        listState.setExtra(new CloseCommand());
        // MessagePage has already set a heading by this point, so this clears it.
        listState.setHeading(null);
    }

    public final void setData(ActionBase actionbase) {
        listState.setData(actionbase);
    }

    public final void setExtra(ActionBase actionbase) {
        listState.setExtra(actionbase);
    }

    public final void setNote(String s) {
        listState.setNote(s);
    }

    public final void setCaption(String s) {
        listState.setCaption(s);
    }
}
