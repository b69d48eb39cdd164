/*
 * Either fetches video info by id or shows a video that is already known. With an id other than
 * "-1", it releases resources if present, sets the loading flag and starts a VideoInfoRequest on a
 * new thread. Otherwise it makes the given video current and rebuilds the main menu.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.ItemList;
import tv.data.model.Video;
import tv.request.VideoInfoRequest;
import tv.app.screens.MainMenuScreen2;

public final class VideoPlayAction extends ActionBase {
    private TVMIDlet midlet;
    private int code;
    private Video video;
    /**
     * "-1" marks that no id was given. The Video constructor keeps it and leaves code at 0, so
     * those actions take the second branch on action code 0.
     */
    private String videoId = "-1";

    public VideoPlayAction(TVMIDlet midlet, int code, String videoId) {
        this.midlet = midlet;
        this.code = code;
        this.videoId = videoId;
    }

    public VideoPlayAction(TVMIDlet midlet, Video video) {
        this.midlet = midlet;
        this.video = video;
    }


    public final boolean execute() {
        if (actionCode == code) {
            if (!this.videoId.equals("-1")) {
                TVMIDlet.getCanvas().showLoading();

                if (TVMIDlet.getResources() != null) {
                    TVMIDlet.getResources().quit();
                }

                // loading stays true until other code clears it, such as ResetPlayerAction; the
                // second branch reads it to decide whether to record history.
                TVMIDlet.getState().loading = true;
                Hashtable parameters = new Hashtable();
                parameters.put("lng_id", TVMIDlet.langId());
                parameters.put("video_id", this.videoId + "");
                Runnable request = new VideoInfoRequest(parameters, midlet, 19);
                Thread t = new Thread(request);
                t.start();
            } else {
                boolean init = TVMIDlet.getState().loading;
                ItemList itemList = TVMIDlet.getState().itemList;
                itemList.video = video;
                // The video goes onto the history only when it is not from a channel's video list.
                if (!init) {
                    itemList.history.addElement(itemList.video);
                }
                MainMenuScreen2.buildMainMenu(midlet);
            }
            return true;
        } else {
            return false;
        }
    }
}
