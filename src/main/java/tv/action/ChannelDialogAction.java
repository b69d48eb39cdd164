/*
 * Builds a confirmation page for subscribing to a channel and, once confirmed, sends the
 * subscription request on a background thread. The page carries this action as its data, which
 * ties the page to onConfirm.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Channel;
import tv.request.SubscribeChannelRequest;
import tv.store.Encoder;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;

/**
 * Confirms and then subscribes to the channel.
 */
public final class ChannelDialogAction extends LoginScreenCommand   {
    private String channelId;


    public ChannelDialogAction(String channelId, TVMIDlet midlet) {
        super(midlet);
        this.channelId = channelId;
    }

    public final ChatPage createPage() {
        // The channelId passed to the constructor only fills the body text here; onConfirm takes
        // the channel id from channelState in shared state.
        String body = Encoder.format(Strings.texts[81], new Object[]{channelId});
        ChatPage page = new ChatPage(new Message(Strings.texts[44], body));
        page.setCaption(Strings.texts[22]);
        page.setNote(Strings.texts[21]);
        page.setData(this);
        return page;
    }

    public final void onConfirm() {
        TVMIDlet.getCanvas().showLoading();
        Hashtable parameters = new Hashtable();
        Channel channel = TVMIDlet.getState().channelState.channel;
        parameters.put("channel_id", channel.id);
        parameters.put("lng_id", TVMIDlet.langId());
        Runnable request = new SubscribeChannelRequest(parameters, midlet, 0);
        Thread t = new Thread(request);
        t.start();
    }

}
