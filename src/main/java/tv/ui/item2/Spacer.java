/*
 * Empty type with no fields or methods; ToggleItem casts a looked-up entry to it.
 */
package tv.ui.item2;

public final class Spacer {
}
