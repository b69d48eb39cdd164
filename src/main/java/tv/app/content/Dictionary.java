package tv.app.content;

import javax.microedition.lcdui.Image;

/**
 * The picture the canvas draws while a channel is watched. ResourcePack fills it and hands it on
 * with TVMIDlet.setDict; MainCanvas draws image centred in the content area.
 */
public final class Dictionary {
    public Image image;
}
