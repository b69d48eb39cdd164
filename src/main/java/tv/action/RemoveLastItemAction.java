/*
 * Goes back one level: when actionCode equals step, it drops the last entry of the item list's
 * history and rebuilds the category list from what remains.
 */
package tv.action;

import java.util.Vector;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.ItemList;
import tv.app.screens.CategoryListScreen;

public final class RemoveLastItemAction extends ActionBase {
    private TVMIDlet midlet;
    private int step;

    public RemoveLastItemAction(TVMIDlet midlet, int step) {
        this.step = step;
        this.midlet = midlet;
    }

    public final boolean execute() {
        if (actionCode == step) {
            AppState state;
            ItemList itemList = (state = TVMIDlet.getState()).itemList;
            Vector history = itemList.history;
            // An empty history gives index -1, and removeElementAt throws.
            history.removeElementAt(itemList.history.size() - 1);
            CategoryListScreen.buildCategoryList(midlet);
            return true;
        }
        return false;
    }
}
