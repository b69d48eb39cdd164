/*
 * A MediaBase that adds nothing, so it has only url, label and title.
 */
package tv.data.model;

public final class Folder extends MediaBase {
}
