/*
 * Starts a download purchase request for the selected video. When actionCode is 0, it shows the
 * loading indicator, builds the request parameters and hands them to a BuyInfoRequest on a new
 * thread, so execute returns at once.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ItemList;
import tv.data.model.Video;
import tv.request.BuyInfoRequest;

public final class DownloadVideoAction extends ActionBase {
    private TVMIDlet midlet;

    public DownloadVideoAction(TVMIDlet midlet) {
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            // state.itemList and its video must be non-null; otherwise the chained reads below
            // throw before any thread starts.
            Hashtable hashtable;
            AppState state;
            ItemList itemList;
            Video video;
            (hashtable = new Hashtable<>()).put("video_id", (video = (itemList = (state = TVMIDlet.getState()).itemList).video).url);
            hashtable.put("video_buy_type", "dwn");
            hashtable.put("lng_id", TVMIDlet.langId());
            new Thread(new BuyInfoRequest(midlet, hashtable, 20)).start();
            return true;
        }
        return false;
    }
}
