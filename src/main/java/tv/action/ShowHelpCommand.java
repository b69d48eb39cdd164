/*
 * Reacts only to action code 0: shows loading and stores the given genres in the list state. It
 * then starts a HelpTextsRequest with code 23 on a new thread when the genres have no items, and
 * otherwise builds the detail screen at once.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.data.model.Genres;
import tv.request.HelpTextsRequest;
import tv.app.screens.DetailScreen2;

public final class ShowHelpCommand extends ActionBase {
    private TVMIDlet midlet;
    private Genres genres;

    public ShowHelpCommand(TVMIDlet app, Genres genres) {
        this.midlet = app;
        this.genres = genres;
    }
    public boolean execute() {
        boolean handled;
        if (actionCode == 0) {
            handled = true;
            TVMIDlet.getCanvas().showLoading();
            TVMIDlet.getState().listState.genres = this.genres;
            // A null or empty items Vector counts as not loaded; since Genres starts items as an
            // empty Vector, a freshly made Genres always triggers the request.
            if (this.genres.items == null || this.genres.items.isEmpty()) {
                Hashtable params = new Hashtable();
                params.put("lng_id", TVMIDlet.langId());
                HelpTextsRequest request = new HelpTextsRequest(midlet, params, 23);
                Thread thread = new Thread(request);
                thread.start();
            } else {
                DetailScreen2.buildDetail(midlet);
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
