/*
 * Loads the help texts for one theme and language and hands them to the detail screen.
 * parseResponse collects each text child of help_texts into a Vector of Region objects with
 * subject and text. handleAction puts that Vector in place of the genres items of the shared list
 * state. buildUrl needs both lng_id and help_theme_id before it adds a query.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.app.data.ListState;
import tv.data.model.Option;
import tv.data.model.Region;
import tv.app.screens.DetailScreen2;

public final class HelpTextsRequest extends BaseRequest
{
	public HelpTextsRequest(TVMIDlet midlet, Hashtable params, int action)
	{
		// The action argument is ignored and the fixed code 23 is passed on. This is the same code
		// handleAction checks before it builds the detail screen.
		super(midlet, params, 23);
	}

	protected final Object parseResponse(byte[] response)
		throws UnsupportedEncodingException
	{
		int i = 1;

		Vector collection = new Vector();
		
		String xml = new String(response, "UTF-8");
		
		JsonNode root = (new JsonParser()).parse(xml);
		
		final int[] ind = { 1 };
		
		JsonNode errNode;
		
		if((errNode = root.findChild("error", ind)) != null) {
			
			Option err = new Option();
			
			err.id = (String)errNode.attributes.get("id");
		
			err.message = errNode.getText();
			
			return err;
		}
		
		JsonNode helpTexts = root.findChild("help_texts", ind);

		if(helpTexts != null) {

			// Iterate throw help text list
			i = 1;

			JsonNode helpItem = new JsonNode();

			// Text children are read at positions 1, 2, 3 and so on, ending at the first missing
			// one. A help_texts node with no text children therefore yields an empty Vector.
			while(helpItem != null) {

				helpItem = helpTexts.findChild("text", new int[] { i });

				if(helpItem != null) {

					Region region = new Region();

					helpItem.attributes.get("id");

					region.subject = (String)helpItem.attributes.get("subject");

					region.text = (String)helpItem.attributes.get("text");

					collection.addElement(region);
				}

				i++;
			}
		}
								
		return collection;
	}

	protected final void buildUrl(Hashtable params)
	{
		String langId = (String)params.get("lng_id");
		String helpThemeId = (String)params.get("help_theme_id");

		if(langId == null || helpThemeId == null)
		{
			url = "http://mobile-api.example/help_texts.php?";
			return;
		}

		StringBuffer action = new StringBuffer();

		action.append("http://mobile-api.example/help_texts.php?");
		action.append("lng_id=" + langId);
		action.append("&theme_id=" + helpThemeId);

		url = action.toString();

	}

	protected final void handleAction(int action)
	{
		ListState listState = TVMIDlet.getState().listState;

		listState.genres.items = (Vector) result;

		if(action == 23)
		{
			DetailScreen2.buildDetail(midlet);
		}
	}
}
