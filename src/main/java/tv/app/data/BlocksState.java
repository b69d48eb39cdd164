package tv.app.data;

import java.util.Vector;

import tv.data.model.Epg;

/**
 * A channel's programme blocks of one date, as blocks.php gives them (date, end of transmission,
 * blocks), and the block chosen, whose elements block.php fills in.
 */
public class BlocksState {
    public String date;
    public String endTrs;
    public Vector blocks = new Vector();
    public Epg selected;
}
