/*
 * Shows the loading overlay and starts a BlocksTask on a new thread with the zone id from
 * settings, the current channel id and the language id. ClickAction decides when it runs: on its
 * key code, or on 0 with the one-argument constructor.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Settings;
import tv.request.BlocksTask;

/**
 * Requests the programme blocks of the current channel in the configured zone.
 */
public final class LoadZoneChannelAction extends ClickAction {

    public LoadZoneChannelAction(TVMIDlet midlet, int code) {
        super(midlet, code);
    }

    public LoadZoneChannelAction(TVMIDlet midlet) {
        super(midlet);
    }


    public final void perform() {
        TVMIDlet.getCanvas().showLoading();
        Hashtable parameters = new Hashtable();
        Settings settings = TVMIDlet.getState().settings;
        parameters.put("zone_id", settings.zoneId);
        parameters.put("channel_id", TVMIDlet.getState().channelState.channel.id);
        parameters.put("lng_id", TVMIDlet.langId());
        Runnable request = new BlocksTask(parameters, midlet, 16);
        Thread t = new Thread(request);
        t.start();
    }
}
