package tv.app.ui.input;

/**
 * The type of InputItem's character masks; no mask is set.
 */
public final class CharMask {
}
