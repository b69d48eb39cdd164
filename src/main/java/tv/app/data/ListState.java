package tv.app.data;

import java.util.Vector;

import tv.data.model.Genres;

/**
 * A list held in the state: the help themes MenuBuildTask lists, and the theme whose help texts
 * DetailScreen2 shows.
 */
public class ListState {
    public Vector items = new Vector();
    public Genres genres;
}
