/*
 * execute delegates to advancePage, which returns false after stepping the toggle item's index
 * only when the item reports it is expanded.
 */
package tv.action;

import tv.ui.item2.ToggleItem;

public abstract class PagedListAction extends ActionBase {
    // selects the next entry, wrapping around to the first one
    public final boolean advancePage() {
        // Example: three children give a last index of 2, so index 1 moves to 2 and index 2 wraps
        // to 0.
        if (((ToggleItem) null).isExpanded()) {
            int lastIndex = ((ToggleItem) null).getChildren().size() - 1;
            int nextIndex;
            if ((nextIndex = ((ToggleItem) null).getIndex()) + 1 > lastIndex) {
                nextIndex = 0;
            }
            else {
                nextIndex++;
            }
            ((ToggleItem) null).setIndex(nextIndex);
        }
        return false;
    }

    protected final boolean execute() {
        return advancePage();
    }
}
