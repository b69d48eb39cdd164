/*
 * Moves back one level in folder navigation. The shared item list keeps a history vector of
 * folders, and its last element is the one being shown. execute drops that last folder, then
 * either rebuilds the home screen when nothing remains, or requests page 1 of the new last folder
 * through a VideoListRequest on a new thread. It acts only when the inherited actionCode equals
 * the task id given at construction.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ItemList;
import tv.data.model.Folder;
import tv.request.VideoListRequest;
import tv.app.screens.HomeScreen;

public final class LoadPreviousPageTask extends ActionBase {

    private TVMIDlet midlet;
    private int taskId;

    public LoadPreviousPageTask(TVMIDlet midlet, int taskId) {
        this.taskId = taskId;
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == taskId) {
            TVMIDlet.getCanvas().showLoading();
            AppState state = TVMIDlet.getState();
            ItemList navigation = state.itemList;
            // With no navigation or no history, only showLoading runs, and the task still reports true.
            if ((navigation != null) && (navigation.history != null)) {
                if (navigation.history.isEmpty()) {
                    HomeScreen.buildHome(midlet);
                } else {
                    // Example: history [A, B, C] becomes [A, B] and B is reloaded, while history
                    // [A] becomes empty and the home screen is built.
                    navigation.history.removeElementAt(navigation.history.size() - 1);
                    if (navigation.history.isEmpty()) {
                        HomeScreen.buildHome(midlet);
                    } else {
                        Folder folder = (Folder) navigation.history.elementAt(navigation.history.size() - 1);
                        Hashtable params = new Hashtable();
                        params.put("lng_id", TVMIDlet.langId());
                        params.put("folder_id", folder.url);
                        params.put("page", "1");
                        params.put("onpage", "10");
                        VideoListRequest request = new VideoListRequest(params, midlet, folder, 18);
                        Thread thread = new Thread(request);
                        thread.start();
                    }
                }
            }
            return true;
        }
        return false;
    }
}
