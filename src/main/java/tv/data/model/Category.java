/*
 * A BaseItem that adds nothing, so it carries only the inherited title.
 */
package tv.data.model;

public final class Category extends BaseItem {
}
