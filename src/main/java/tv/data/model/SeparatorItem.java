/*
 * A MediaBase that adds nothing, holding only url, label and title.
 */
package tv.data.model;

public final class SeparatorItem extends MediaBase {
}
