package tv.app.data;

import java.util.Vector;

import tv.data.model.BaseItem;
import tv.data.model.Folder;
import tv.data.model.Video;

/**
 * The video catalogue: the page of the folder on screen (items, page, total), the folders entered
 * so far (history, the last one on screen, then the video opened from it), the video shown and its
 * buy info.
 */
public class ItemList extends ItemState {
    public Folder folder;
    public Vector history = new Vector();
    public Video video;
    public BaseItem selectedItem;
}
