package tv.app.images;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import tv.request.BaseRequest;

/**
 * Loads pictures over HTTP (channel logos) and scales images.
 */
public final class ImageScaler {

    /**
     * GETs the image at the url and shrinks it, keeping its proportions, to fit a size x size box.
     * Null when the url is null or nothing could be loaded, so the caller shows no logo.
     */
    public static Image load(String url, int size) {
        if (url == null) {
            return null;
        }
        try {
            byte[] data = BaseRequest.get(url);
            Image image = Image.createImage(data, 0, data.length);
            int w = image.getWidth();
            int h = image.getHeight();
            if (size > 0 && (w > size || h > size)) {
                // the longer side becomes size
                if (w >= h) {
                    image = scale(image, size, Math.max(1, h * size / w));
                } else {
                    image = scale(image, Math.max(1, w * size / h), size);
                }
            }
            return image;
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException notAnImage) {
            return null;
        }
    }

    /**
     * The image resized to width x height, each target pixel taking the nearest source pixel;
     * transparency is kept.
     */
    public static Image scale(Image source, int width, int height) {
        int sw = source.getWidth();
        int sh = source.getHeight();
        int[] src = new int[sw * sh];
        source.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * sh / height) * sw;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[row + x * sw / width];
            }
        }
        return Image.createRGBImage(dst, width, height, true);
    }
}
