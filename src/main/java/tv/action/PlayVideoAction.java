/*
 * On actionCode 0, builds a URL for the selected video at the chosen quality and passes it to
 * platformRequest. The path comes from the control link; the query carries the user pair's id and
 * key plus fixed client and query types. If the platform refuses, the main menu is rebuilt and a
 * message popup is shown.
 */
package tv.action;

import javax.microedition.io.ConnectionNotFoundException;

import tv.TVMIDlet;
import tv.app.AppHolder;
import tv.app.data.AppState;
import tv.app.data.Message;
import tv.app.ui.items.popup.MessagePage;
import tv.app.screens.MainMenuScreen2;

public final class PlayVideoAction extends ActionBase {
    private String quality;

    public PlayVideoAction(String quality) {
        this.quality = quality;
    }

    public final boolean execute() {
        if (actionCode == 0) {
            AppState state;
            AppState state2;
            AppState state3;
            // Keeps the control link up to and including its last '/' and appends "<video
            // id>_<quality>.3gp". For example, "a/b/c" with id 7 and quality "low" gives
            // "a/b/7_low.3gp". If there is no '/', only the file name remains.
            String fileUrl = new StringBuffer().append((state = TVMIDlet.getState()).controlLink.substring(0, (state2 = TVMIDlet.getState()).controlLink.lastIndexOf('/') + 1)).append((state3 = TVMIDlet.getState()).itemList.video.url).append("_").append(quality).append(".3gp").toString();
            AppState state5;
            AppState state6;
            AppState state7;
            // The query repeats the quality and the video id already in the file name. user_id and
            // user_key come from state.pair, so the pair must be set before this runs.
            String requestUrl = new StringBuffer().append(fileUrl).append("?user_id=").append((state5 = TVMIDlet.getState()).pair.userId).append("&user_key=").append((state6 = TVMIDlet.getState()).pair.key).append("&quality=").append(quality).append("&client_type=").append("java").append("&query_type=").append("getvid_ondemand").append("&video_id=").append((state7 = TVMIDlet.getState()).itemList.video.url).toString();
            try {
                AppHolder.app.platformRequest(requestUrl);
            } catch (ConnectionNotFoundException e) {
                MainMenuScreen2.buildMainMenu(AppHolder.app);
                new MessagePage(new Message("...", "...")).show();
            }
            return true;
        }
        return false;
    }
}
