/*
 * Reacts only to action code 0: shows loading and starts a BlocksTask with code 16 on a new
 * thread, for the current zone, channel and language and the date string given at construction.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.BlocksTask;

public final class LoadScheduleCommand extends ActionBase {
    private TVMIDlet midlet;
    private String date;

    public LoadScheduleCommand(TVMIDlet app, final String date) {
        this.midlet = app;
        this.date = date;
    }
    protected boolean execute() {
        boolean handled;
        if (actionCode == 0) {
            handled = true;
            TVMIDlet.getCanvas().showLoading();
            Hashtable hashtable = new Hashtable();
            hashtable.put("zone_id", TVMIDlet.getState().settings.zoneId);
            // state.settings and state.channelState.channel must be set; the date is passed on as
            // given, with no check.
            hashtable.put("channel_id", TVMIDlet.getState().channelState.channel.id);
            hashtable.put("lng_id", TVMIDlet.langId());
            hashtable.put("date", date);
            BlocksTask task = new BlocksTask(hashtable, midlet, 16);
            Thread t = new Thread(task);
            t.start();
        } else {
            handled = false;
        }
        return handled;
    }
}
