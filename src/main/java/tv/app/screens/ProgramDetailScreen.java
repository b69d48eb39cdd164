/*
 * Opens the player screen for the current channel. It loads the resource pack for this device,
 * tags it with the channel id and registers it globally. It then builds the screen: channel name
 * bar, a back soft key, and a footer with an optional subscription balance line. Last, it starts
 * the pack on its own thread, after the screen has been refreshed.
 */
package tv.app.screens;

import tv.TVMIDlet;
import tv.action.ResetCommand;
import tv.action.ResetPlayerAction;
import tv.app.device.DeviceInfo;
import tv.app.media.resources.ResourceLoader;
import tv.app.media.resources.ResourcePack;
import tv.data.model.Channel;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.widgets.Component;
import tv.ui.item.HeaderItem;
import tv.ui.item.IconItem;
import tv.ui.item.ItemSpec;
import tv.ui.item.TitledImageItem;
import tv.ui.label.ImageTextItem;

public final class ProgramDetailScreen {

    public static void showProgramDetail(TVMIDlet midlet) {

        ResourcePack pack = ResourceLoader.getInstance().load(DeviceInfo.deviceCode);
        // The channel id is a string and must parse as an integer, or Integer.valueOf throws
        // before anything is drawn.
        pack.channelId = Integer.valueOf(TVMIDlet.getState().channelState.channel.id).intValue();
        TVMIDlet.setResources(pack);

        Channel item = TVMIDlet.getState().channelState.channel;

        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        // This screen, unlike the others, also resets the canvas color, passing 0.
        canvas.resetColor(0);
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        item.loadLogo();
        canvas.setTopBar(new ImageTextItem(item.name));

        HeaderItem sk = new HeaderItem();
        sk.setNote(Strings.texts[2]);

        // In simple mode the back key gets a plain reset. Otherwise it gets the player reset,
        // which is handed the channel.
        if (TVMIDlet.getState().isSimple) {
            sk.setExtra(new ResetCommand(midlet, Defaults.rightSoftKey));
        } else {
            sk.setExtra(new ResetPlayerAction(midlet, item, Defaults.rightSoftKey));
        }
        // Only device code "03" sets a heading. Other devices leave it unset.
        if ("03".equals(DeviceInfo.deviceCode)) {
            sk.setHeading(Strings.texts[104]);
        }
        canvas.setSoftKeys(sk);

        String info = "";
        // The balance must parse as an integer; the info line is shown only when it is above zero.
        if (Integer.parseInt(item.subscribeBalance) > 0) {
            info = Encoder.format(Strings.texts[37], new Object[]{item.subscribeBalance});
        }

        ItemSpec itemSpec = new ItemSpec("...", info, item.logo, null);

        // space left between footer, soft keys and the player resources
        int spaceLeft = canvas.getHeight() - canvas.getTopBar().getHeight2() - canvas.getSoftKeys().getHeight2() - pack.getHeight();

        Component logoItem = new TitledImageItem(itemSpec);
        IconItem iconItem = new IconItem(itemSpec);

        canvas.setFooter(logoItem.getHeight2() <= spaceLeft ? logoItem : iconItem);
        TVMIDlet.getCanvas().refresh();

        System.gc();

        // The pack runs as a Runnable on a new thread. It starts only after the screen is built
        // and refreshed.
        new Thread(pack).start();
    }
}
