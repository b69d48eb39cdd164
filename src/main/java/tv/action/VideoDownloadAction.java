/*
 * A LoginScreenCommand whose createPage builds a ChatPage with fixed texts and this object as its
 * data. On confirm, it shows loading and sends a "dwn"-type BuyInfoRequest for the selected video
 * on a new thread.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ItemList;
import tv.app.data.Message;
import tv.data.model.Video;
import tv.request.BuyInfoRequest;
import tv.store.Strings;
import tv.app.ui.items.popup.ChatPage;

public final class VideoDownloadAction extends LoginScreenCommand {
    public VideoDownloadAction(TVMIDlet dlet) {
        super(dlet);
    }

    public final ChatPage createPage() {
        ChatPage page;
        (page = new ChatPage(new Message(Strings.texts[44], Strings.texts[72]))).setCaption(Strings.texts[22]);
        page.setNote(Strings.texts[21]);
        page.setData(this);
        return page;
    }

    public final void onConfirm() {
        TVMIDlet.getCanvas().showLoading();
        Hashtable hashtable;
        AppState state;
        ItemList itemList;
        Video video;
        (hashtable = new Hashtable<>()).put("video_id", (video = (itemList = (state = TVMIDlet.getState()).itemList).video).url);
        hashtable.put("video_buy_type", "dwn");
        hashtable.put("lng_id", TVMIDlet.langId());
        // The parameters match those of DownloadVideoAction; only the request code differs, 19
        // here versus 20 there.
        new Thread(new BuyInfoRequest(midlet, hashtable, 19)).start();
    }
}
