/*
 * Opens a named folder of the channel state. It looks the folder up, makes it the current list,
 * and then either builds the screen straight from it or requests its channels. A ChannelsRequest
 * with the folder's id is started on a new thread unless the memory state is flagged high and the
 * folder is already loaded.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ChannelState;
import tv.data.model.ItemList;
import tv.request.ChannelsRequest;
import tv.app.screens.ScreenBuilder;

public final class OpenFolderTask extends ActionBase {

    private TVMIDlet midlet;
    private String folderName;
    private boolean done;

    public OpenFolderTask(boolean tv, String folderName, TVMIDlet midlet) {
        this.midlet = midlet;
        this.folderName = folderName;
        done = true;
    }

    public final boolean execute() {
        if (actionCode == 0) {
            AppState state = TVMIDlet.getState();
            ChannelState channelState = state.channelState;
            // getFolder must return a folder for this name; a null result throws
            // NullPointerException before any screen is built or request is sent.
            ItemList newList = channelState.getFolder(folderName);
            channelState.currentList = newList;
            boolean request = true;
            // a folder already loaded into the cache is shown without a new request
            if ((state.memory.highMemory) && (newList.loaded)) {
                request = false;
                ScreenBuilder.buildScreen(midlet);
            }
            if (request) {
                TVMIDlet.getCanvas().showLoading();
                Hashtable params = new Hashtable();
                params.put("lng_id", TVMIDlet.langId());
                params.put("folder_id", newList.id);
                ChannelsRequest task = new ChannelsRequest(params, midlet, 2);
                Thread thread = new Thread(task);
                thread.start();
            }
            return true;
        }
        return false;
    }
}
