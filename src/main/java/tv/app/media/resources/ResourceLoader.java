package tv.app.media.resources;

import tv.TVMIDlet;

/**
 * Makes the ResourcePack that loads a channel's live picture for this device. The picture takes
 * the canvas width and three quarters of it in height.
 */
public final class ResourceLoader {
    private static ResourceLoader instance;

    public static synchronized ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    public ResourcePack load(String deviceCode) {
        int width = TVMIDlet.getCanvas().getWidth();
        return new ResourcePack(deviceCode, width, width * 3 / 4);
    }
}
