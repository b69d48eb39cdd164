/*
 * Fetches the time zones for a country and language and shows them as a list from which a zone is
 * picked. parseResponse builds one Settings per zone child with zoneId, name, shift and an
 * isDefault flag, or returns an Option on error. handleAction rebuilds the canvas for action 8 or
 * 14. Code 8 deletes the stored time zone, links each zone to ProviderInfoRequestAction and
 * preselects the server's default zone. Code 14 links each zone to ProviderRequestAction and
 * preselects the zone of the current settings.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.action.ProviderRequestAction;
import tv.action.ProviderInfoRequestAction;
import tv.action.LoadRegionsCommand;
import tv.action.LoadCountriesCommand;
import tv.data.model.Option;
import tv.data.model.Settings;
import tv.store.Defaults;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.LabeledIconItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class ZonesRequest extends BaseRequest
{
	public ZonesRequest(TVMIDlet midlet, Hashtable params, int action)
	{
		super(midlet, params, action);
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
		
		JsonNode zones = root.findChild("zones", ind);

		if(zones != null) {

			// Iterate throw zone's list
			i = 1;

			JsonNode zone = new JsonNode();

			// Zone children are read by position from 1 upward until one is missing. Zones after a
			// gap in the positions are not read.
			while(zone != null) {

				zone = zones.findChild("zone", new int[] { i });

				if(zone != null) {

					Settings settings = new Settings();

					settings.zoneId = (String)zone.attributes.get("id");

					// Only the exact string 1 marks the default zone; any other string gives
					// false.
					settings.isDefault = ((String)zone.attributes.get("default")).equals("1");

					settings.name = (String)zone.attributes.get("name");

					settings.shift = (String)zone.attributes.get("shift");

					collection.addElement(settings);
				}

				i++;
			}
		}
								
		return collection;
	}

	protected final void buildUrl(Hashtable params)
	{
		Object langId = params.get("lng_id");
		Object countryCode = params.get("country_code");

		// Without lng_id and country_code the URL is the bare endpoint. With both,
		// lng_id=2&country_code=de is appended after the question mark.
		if(langId == null || countryCode == null)
		{
			url = "http://mobile-api.example/zones.php?";
			return;
		}

		url = "http://mobile-api.example/zones.php?";
		url += "lng_id=" + langId + "&";
		url += "country_code=" + countryCode;
	}

	protected final void handleAction(int action)
	{
		if (action == 8) {

			// Only the stored time zone is removed; the code 14 branch removes nothing from
			// storage.
			RecordStorage.deleteTimeZone();

			MainCanvas canvas = TVMIDlet.getCanvas();

			canvas.reset();

			TVMIDlet.getPanelManager().subscriptions.removeAllElements();

			System.gc();

			canvas.setTopBar(new ImageTextItem(null, Strings.texts[33]));

			HeaderItem softKeys = new HeaderItem();

			softKeys.setNote(Strings.texts[2]);
			softKeys.setExtra(new LoadCountriesCommand(midlet, Defaults.rightSoftKey));
			softKeys.setHeading(Strings.texts[105]);

			canvas.setSoftKeys(softKeys);

			ScrollList list = new ScrollList(canvas.availableHeight());

			Vector zones = (Vector) result;

			// Preselect the zone marked as default
			int selected = 0;

			for (int index = 0; index < zones.size(); index++) {

				Settings zone = (Settings) zones.elementAt(index);

				// Each zone shows its shift next to its name and is followed by a separator, so
				// every zone adds two rows to the list.
				LabeledIconItem item = new LabeledIconItem(zone.shift, zone.name, null, null);

				item.setTarget(new ProviderInfoRequestAction(midlet, zone));

				list.addItem(item);
				list.addItem(new SeparatorItem());

				// With several default zones the last one is preselected. With none, the first
				// zone is.
				if (zone.isDefault) {
					selected = index;
				}
			}

			list.scrollBy(selected);

			canvas.setScreen(list);

			TVMIDlet.getCanvas().refresh();
		}

		if(action == 14)
		{
			MainCanvas canvas = TVMIDlet.getCanvas();

			canvas.reset();

			TVMIDlet.getPanelManager().subscriptions.removeAllElements();

			System.gc();

			canvas.setTopBar(new ImageTextItem(null, Strings.texts[33]));

			HeaderItem softKeys = new HeaderItem();

			softKeys.setNote(Strings.texts[2]);
			// The right soft key carries a LoadRegionsCommand instead of the LoadCountriesCommand
			// used for code 8.
			softKeys.setExtra(new LoadRegionsCommand(midlet, Defaults.rightSoftKey));
			softKeys.setHeading(Strings.texts[105]);

			canvas.setSoftKeys(softKeys);

			ScrollList list = new ScrollList(canvas.availableHeight());

			Vector zones = (Vector) result;

			// Preselect the zone currently in use
			int selected = 0;

			for (int index = 0; index < zones.size(); index++) {

				Settings zone = (Settings) zones.elementAt(index);

				LabeledIconItem item = new LabeledIconItem(zone.shift, zone.name, null, null);

				item.setTarget(new ProviderRequestAction(midlet, zone));

				list.addItem(item);
				list.addItem(new SeparatorItem());

				// Matches on the zoneId of the current settings. The last match wins, and no match
				// leaves the first zone selected.
				if (TVMIDlet.getState().settings.zoneId.equals(zone.zoneId)) {
					selected = index;
				}
			}

			list.scrollBy(selected);

			canvas.setScreen(list);

			TVMIDlet.getCanvas().refresh();
		}
	}
}
