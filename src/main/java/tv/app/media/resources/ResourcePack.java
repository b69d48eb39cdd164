package tv.app.media.resources;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.app.content.Dictionary;
import tv.app.images.ImageScaler;

/**
 * The live picture of the watched channel. Run on its own thread, it loads the channel's current
 * picture from the service's control link (setup.php's control element, AppState.controlLink),
 * hands it to the canvas through a Dictionary and repaints, then pauses and loads the next one,
 * until quit() or until another pack takes its place.
 */
public final class ResourcePack implements Runnable {
    /** Pause between two pictures, in milliseconds. */
    private static final long PAUSE = 2000;

    public int channelId;

    private final String deviceCode;
    private final int width;
    private final int height;
    private final Vector items = new Vector();
    private final Dictionary dict = new Dictionary();
    private int requests;
    private boolean running = true;

    public ResourcePack(String deviceCode, int width, int height) {
        this.deviceCode = deviceCode;
        this.width = width;
        this.height = height;
    }

    /** The height the picture takes on the screen. */
    public int getHeight() {
        return height;
    }

    /** The pictures loaded so far: the current one, or none before the first arrives. */
    public Vector getItems() {
        return items;
    }

    public void run() {
        while (running && TVMIDlet.getResources() == this) {
            Image picture = ImageScaler.load(nextUrl(), 0);
            synchronized (this) {
                if (!running) {
                    break;
                }
                if (picture != null) {
                    items.removeAllElements();
                    items.addElement(picture);
                    dict.image = picture;
                    TVMIDlet.setDict(dict);
                    TVMIDlet.getCanvas().repaint();
                }
                try {
                    wait(PAUSE);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * FIRE while watching: the next picture is asked for at once. Nothing on the canvas changes
     * until it arrives, and the loading thread repaints then, so the canvas need not repaint now.
     */
    public synchronized boolean select() {
        notify();
        return false;
    }

    /** Stops the loading thread; the canvas no longer draws this pack's picture. */
    public synchronized void quit() {
        running = false;
        notify();
        if (TVMIDlet.getDict() == dict) {
            TVMIDlet.setDict(null);
        }
        if (TVMIDlet.getResources() == this) {
            TVMIDlet.setResources(null);
        }
    }

    /** Quits and drops the loaded pictures. */
    public synchronized void release() {
        quit();
        items.removeAllElements();
        dict.image = null;
    }

    private String nextUrl() {
        String link = TVMIDlet.getState().controlLink;
        requests++;
        return new StringBuffer().append(link).append(link != null && link.indexOf('?') >= 0 ? '&' : '?')
                .append("channel_id=").append(channelId)
                .append("&n=").append(requests)
                .append("&w=").append(width)
                .append("&h=").append(height)
                .append("&device=").append(deviceCode).toString();
    }
}
