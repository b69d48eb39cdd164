package tv.app.images;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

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
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            byte[] data = bytes.toByteArray();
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
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ignore) {
            }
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
