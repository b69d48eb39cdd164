/*
 * On action code 0, marks the given programme block as selected in the shared blocks state and
 * starts a BlockTask on a new thread with the block id, current channel id and language id.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Epg;
import tv.request.BlockTask;

public final class SetBlockAction extends ActionBase {

    private TVMIDlet midlet;
    private Epg block;

    public SetBlockAction(TVMIDlet midlet, Epg block) {
        this.midlet = midlet;
        this.block = block;
    }

    public final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            // The selection is stored before the thread starts, so it is already set when the task
            // runs.
            TVMIDlet.getState().blocks.selected = block;
            Hashtable parameters = new Hashtable();
            parameters.put("block_id", block.id);
            parameters.put("channel_id", TVMIDlet.getState().channelState.channel.id);
            parameters.put("lng_id", TVMIDlet.langId());
            Runnable request = new BlockTask(parameters, midlet, 17);
            Thread t = new Thread(request);
            t.start();
            return true;
        } else {
            return false;
        }
    }
}
