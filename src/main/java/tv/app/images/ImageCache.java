package tv.app.images;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The program's images by number, each read once from the resource /images/<number>.png, and the
 * frames of the busy animation (/images/loading<i>.png).
 */
public final class ImageCache {
    private static final int FRAMES = 8;

    /** The busy animation's frames, shown in turn while the canvas is busy. */
    public static Image[] loadingFrames;

    private static ImageCache instance;

    private final Image[] images = new Image[42];

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The image with this number, read at the first call. A number without a resource throws
     * IllegalArgumentException.
     */
    public synchronized Image getImage(int number) {
        if (images[number] == null) {
            images[number] = read("/images/" + number + ".png");
        }
        return images[number];
    }

    private static Image read(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new IllegalArgumentException("no image " + name);
        }
    }

    static {
        loadingFrames = new Image[FRAMES];
        for (int i = 0; i < FRAMES; i++) {
            loadingFrames[i] = read("/images/loading" + i + ".png");
        }
    }
}
