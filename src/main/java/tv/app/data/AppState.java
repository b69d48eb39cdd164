package tv.app.data;

import java.util.Vector;

import tv.data.model.Account;
import tv.data.model.Link;
import tv.data.model.Pair;
import tv.data.model.Profile;
import tv.data.model.Rating;
import tv.data.model.Settings;
import tv.data.model.Token;

/**
 * Everything the program keeps while it runs, one field for each value. TVMIDlet holds the one
 * instance; resetState replaces it.
 */
public class AppState {
    /** The login pair: stored, issued by new_user or typed in; null before any. */
    public Credentials credentials;
    /** login.php's answer: user id and key, sent with every video played. */
    public Pair pair;
    /** version.php's answer; null until the version has been checked. */
    public Link link;
    /** bill.php's answer: the account balance shown in footers. */
    public Token balance;

    /** The country, operator, zone and quality in use (also kept in RecordStorage). */
    public Account account;
    public Profile profile;
    public Settings settings;
    public Rating quality;

    /** The country and operator chosen in the change flow, in use once a zone is chosen. */
    public Account country;
    public Profile savedProfile;

    /** setup.php's answer. */
    public String timeGap;
    public String controlLink;
    public Vector shortNumbers;
    public Vector paypalPayments;
    public Vector bangoPayments;
    public String shortNumbersMessage;
    public String paypalMessage;
    public String bangoMessage;

    public ChannelState channelState = new ChannelState();
    public BlocksState blocks = new BlocksState();
    public ItemList itemList = new ItemList();
    public ItemState itemState = new ItemState();
    public ListState listState = new ListState();

    /** The video on screen came from a channel's video list (not the catalogue). */
    public boolean loading;
    /** The video on screen was opened from the channel's player screen. */
    public boolean detailMode;
    /** The video on screen was opened from a programme block. */
    public boolean infoMode;
    public boolean listMode;
    public boolean homeMode;
    /** The channel detail screen was opened for the channel. */
    public boolean ready;
    public boolean isSimple;

    /** The main menu's screen id: which screen its back key returns to. */
    public int position;
    /** The type of the form ShowChannelListAction shows. */
    public int listType;

    public final Memory memory = new Memory();

    /**
     * Whether the heap was large at start-up: then channels are kept per folder and cached. It is
     * measured once, so it outlives resetState.
     */
    public static final class Memory {
        public static boolean highMemory;
    }
}
