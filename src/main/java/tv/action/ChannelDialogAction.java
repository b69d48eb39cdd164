package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Channel;
import tv.app.request.ChannelInfoRequest;
import tv.app.store.StringEncoder;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;

/**
 * Confirms and then requests info for the channel.
 */
public final class ChannelDialogAction extends ConfirmAction   {
    private String channelId;


    public ChannelDialogAction(String channelId, TVMIDlet midlet) {
        super(midlet);
        this.channelId = channelId;
    }

    public final ChatPage buildDialog() {
        // channelId is used only in the dialog text.
        String body = StringEncoder.encode(Strings.strings[81], new Object[]{channelId});
        ChatPage d = new ChatPage(new Message(Strings.strings[44], body));
        d.setTopBar(Strings.strings[22]);
        d.setHeader(Strings.strings[21]);
        d.setFooter(this);
        return d;
    }

    public final void onConfirm() {
        TVMIDlet.getCanvas().start2();
        Hashtable parameters = new Hashtable();
        // The request takes the channel held in state, not channelId, and that channel must be
        // set.
        Channel channel = TVMIDlet.getState().channelState.channel;
        parameters.put("channel_id", channel.id);
        parameters.put("lng_id", TVMIDlet.getLangId());
        Runnable channelInfoRequest = new ChannelInfoRequest(parameters, midlet, 0);
        Thread t = new Thread(channelInfoRequest);
        t.start();
    }

}
