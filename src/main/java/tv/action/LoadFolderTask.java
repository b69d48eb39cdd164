/*
 * Requests one page of a folder's video list. When the inherited actionCode is 0, execute shows
 * the loading indicator, clears the shared loading flag and starts a VideoListRequest on a new
 * thread, with the folder's url as folder id and ten items a page.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Folder;
import tv.request.VideoListRequest;

public final class LoadFolderTask extends ActionBase {

    private TVMIDlet midlet;
    private Folder folder;
    private int page;

    public LoadFolderTask(TVMIDlet midlet, Folder folder, int page) {
        this.midlet = midlet;
        this.folder = folder;
        this.page = page;
    }

    public final boolean execute() {
        // Any other action code leaves everything untouched and returns false.
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            TVMIDlet.getState().loading = false;
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());
            params.put("folder_id", this.folder.url);
            params.put("page", (page) + "");
            params.put("onpage", "10");
            VideoListRequest request = new VideoListRequest(params, midlet, folder, 18);
            Thread thread = new Thread(request);
            thread.start();
            return true;
        }
        return false;
    }
}
