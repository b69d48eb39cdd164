/*
 * Fetches one block of a channel's programme and turns its element nodes into a Vector of
 * SeparatorItem and Video entries, or into an Option when the reply carries an error. buildUrl
 * puts block, channel, language and list type into the query only when the first three are all
 * given. handleAction stores the Vector according to the callback code. Code 17 makes it the
 * selected block's entries and shows EpisodeScreen. Code 25 stores it with the list direction in
 * the channel state and shows PagedListScreen.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.BlocksState;
import tv.app.data.ChannelState;
import tv.data.model.MediaBase;
import tv.data.model.Option;
import tv.data.model.SeparatorItem;
import tv.data.model.Video;
import tv.app.screens.EpisodeScreen;
import tv.app.screens.PagedListScreen;

public final class BlockTask extends BaseRequest {

    public BlockTask(final Hashtable params, final TVMIDlet context, final int callback) {
        super(context, params, callback);
    }

    protected final Object parseResponse(final byte[] data) throws UnsupportedEncodingException {
        final Vector blocks = new Vector();
        final String xmlMessage = new String(data, "UTF-8");
        final JsonParser parser = new JsonParser();
        final JsonNode doc = parser.parse(xmlMessage);
        final int[] first = {1};
        final JsonNode error = doc.findChild("error", first);
        if (error != null) {
            final Option errorInfo = new Option();
            errorInfo.id = (String) error.attributes.get("id");
            errorInfo.message = error.getText();
            return errorInfo;
        }
        final JsonNode blockNode = doc.findChild("block", first);
        if (blockNode != null) {
            // Elements are fetched by 1-based position, one findChild call each, until a position
            // returns null; the empty JsonNode only lets the loop start.
            int position = 1;
            JsonNode elementNode = new JsonNode();
            while (elementNode != null) {
                elementNode = blockNode.findChild("element", new int[]{position});
                if (elementNode != null) {
                    MediaBase mediaBase = null;
                    final String type = (String) elementNode.attributes.get("type");
                    // The type attribute picks the model class, compared without case. Both
                    // classes get the id attribute as url and the name attribute as title.
                    if (type.equalsIgnoreCase("separator")) {
                        mediaBase = new SeparatorItem();
                    } else if (type.equalsIgnoreCase("video")) {
                        mediaBase = new Video();
                    }

                    final String id = (String) elementNode.attributes.get("id");
                    mediaBase.url = id;
                    final String name = (String) elementNode.attributes.get("name");
                    mediaBase.title = name;

                    // Only videos carry start, purchase flags and prices for play and download,
                    // and favorite; all of them are copied as raw strings.
                    if (type.equalsIgnoreCase("video")) {
                        elementNode.attributes.get("length");
                        // If reading start throws, the video keeps its default start and parsing
                        // goes on to the remaining attributes.
                        try {
                            final String start = (String) elementNode.attributes.get("start");
                            ((Video)mediaBase).start = start;
                        } catch (Exception ex) {   }

                        final String playBought = (String) elementNode.attributes.get("play_buyed");
                        ((Video)mediaBase).playBuyed = playBought;
                        final String playPrice = (String) elementNode.attributes.get("play_price");
                        ((Video)mediaBase).playPrice = playPrice;
                        final String downloadBought = (String) elementNode.attributes.get("dwn_buyed");
                        ((Video)mediaBase).downloadBuyed = downloadBought;
                        final String downloadPrice = (String) elementNode.attributes.get("dwn_price");
                        ((Video)mediaBase).downloadPrice = downloadPrice;
                        final String favorite = (String) elementNode.attributes.get("favorite");
                        ((Video)mediaBase).favorite = favorite;
                    }
                   // Separators and videos go into one Vector in reply order, so the screens
                   // receive them interleaved.
                   blocks.addElement(mediaBase);
                }
                position++;
            }
        }
        return blocks;
    }

    protected final void buildUrl(final Hashtable params) {
        StringBuffer sb;
        final Object blockId = params.get("block_id");
        final Object channelId = params.get("channel_id");
        final Object langId = params.get("lng_id");
        final Object type = params.get("list_videos_type");
        // All three of block_id, channel_id and lng_id are needed; for example 7, 3, en and type
        // next give block.php?block_id=7&channel_id=3&lng_id=en&type=next.
        if (blockId == null || channelId == null || langId == null) {
            url = "http://mapi.tvportal.example/block.php?";
        } else {
            sb = new StringBuffer();
            sb.append("http://mapi.tvportal.example/block.php?")
                    .append("block_id").append('=').append(blockId).append("&")
                    .append("channel_id").append('=').append(channelId).append("&")
                    .append("lng_id").append('=').append(langId).append("&")
                    .append("type").append('=').append(type);
            url = sb.toString();
        }
    }

    protected final void handleAction(final int callback) {
        switch (callback) {
            case 17: {
                BlocksState blocks = TVMIDlet.getState().blocks;
                // The result replaces the entries of the block currently selected in BlocksState,
                // so a selection must already exist.
                blocks.selected.entries = (Vector)result;
                EpisodeScreen.show(midlet);
                break;
            }
            case 25: {
                ChannelState channels = TVMIDlet.getState().channelState;
                channels.videos = (Vector)result;
                // direction is the same list_videos_type value that buildUrl sent as type.
                channels.direction = (String) getParams().get("list_videos_type");
                // loading is set before the paged list is shown.
                TVMIDlet.getState().loading = true;
                PagedListScreen.show(midlet);
                break;
            }
        }
    }

}
