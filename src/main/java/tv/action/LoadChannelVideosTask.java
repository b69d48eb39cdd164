/*
 * Starts a background block request for the videos of the channel held in the shared app state,
 * filtered by the list type given at construction. When the inherited actionCode is 0, execute
 * shows the loading indicator, builds the query parameters and hands them to a BlockTask on a new
 * thread, so it returns before any reply arrives.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ChannelState;
import tv.data.model.Channel;
import tv.request.BlockTask;

public final class LoadChannelVideosTask extends ActionBase {

    private TVMIDlet midlet;
    private String listType;

    public LoadChannelVideosTask(TVMIDlet midlet, String listType) {
        this.midlet = midlet;
        this.listType = listType;
    }

    public final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            Hashtable params = new Hashtable();
            params.put("block_id", "-1");
            AppState state = TVMIDlet.getState();
            ChannelState channelState = state.channelState;
            // A channel must already be set in the channel state; a null one throws
            // NullPointerException on the next line.
            Channel channel = channelState.channel;
            params.put("channel_id", channel.id);
            params.put("lng_id", TVMIDlet.langId());
            params.put("list_videos_type", listType);
            BlockTask request = new BlockTask(params, midlet, 25);
            Thread thread = new Thread(request);
            thread.start();
            return true;
        }
        return false;
    }
}
