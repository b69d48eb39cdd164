package tv.app.data;

import java.util.Vector;

import tv.data.model.Channel;
import tv.data.model.ItemList;

/**
 * The channels: the folders folders.php lists, the folder open on screen, the channel list when
 * channels are not kept per folder, the channel chosen and its videos ("next" or "last").
 */
public class ChannelState {
    public Vector folders = new Vector();
    public ItemList currentList;
    public Vector channels = new Vector();
    public Channel channel;
    public Vector videos;
    public String direction;

    /** The folder with that id, or null when no folder has it. */
    public ItemList getFolder(String id) {
        for (int i = 0; i < folders.size(); i++) {
            ItemList folder = (ItemList) folders.elementAt(i);
            if (folder.id != null && folder.id.equals(id)) {
                return folder;
            }
        }
        return null;
    }
}
