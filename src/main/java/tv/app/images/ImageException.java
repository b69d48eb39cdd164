package tv.app.images;

/**
 * An image that cannot be drawn as asked, e.g. one that still does not fit its box after scaling.
 */
public final class ImageException extends RuntimeException {
}
