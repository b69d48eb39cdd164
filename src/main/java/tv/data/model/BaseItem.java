/*
 * Base type that gives Category and Group a public title field.
 */
package tv.data.model;

public abstract class BaseItem {
    public String title;
}
