/*
 * Fetches the operators for a country and language and shows them as a selectable list on the main
 * canvas. parseResponse turns each operator child into a Profile with providerId and name, or
 * returns an Option on error. handleAction rebuilds the canvas for one of two flows. Code 9 clears
 * the stored provider and time zone and lets each operator lead to LoadRegionsAction. Code 13
 * keeps the stored values, leads to LoadCountriesAction and preselects the operator matching the
 * current profile.
 */
package tv.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.parser.json.JsonNode;
import com.parser.json.JsonParser;
import tv.TVMIDlet;
import tv.action.LoadCountriesAction;
import tv.action.LoadZonesTask;
import tv.action.LoadChannelsCommand;
import tv.action.LoadRegionsAction;
import tv.data.model.Option;
import tv.data.model.Profile;
import tv.store.Defaults;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class OperatorsRequest extends BaseRequest
{
	public OperatorsRequest(TVMIDlet midlet, Hashtable params, int action)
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

		JsonNode operators = root.findChild("operators", ind);

		if(operators != null) {

			// Iterate throw operators list
			i = 1;

			// A non-null seed makes the loop body run at least once. Positions start at 1, and the
			// loop stops at the first missing operator child.
			JsonNode operator = new JsonNode();

			while(operator != null) {

				operator = operators.findChild("operator", new int[] { i });

				if(operator != null) {

					Profile profile = new Profile();

					profile.providerId = (String)operator.attributes.get("id");

					profile.name = operator.getText();

					collection.addElement(profile);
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

		// Without both parameters the URL is the bare endpoint. With lng_id 2 and country_code de,
		// the query reads lng_id=2&country_code=de.
		if(langId == null || countryCode == null)
		{
			url = "http://mobile-api.example/operators.php?";
			return;
		}	

		url = "http://mobile-api.example/operators.php?";
		url += "lng_id=" + langId + "&";
		url += "country_code=" + countryCode;
	}

	protected final void handleAction(int action)
	{
		if (action == 9) {

			// Both stored values are removed before the list is built, so the new operator choice
			// starts without a saved provider or zone.
			RecordStorage.deleteProviderId();
			RecordStorage.deleteTimeZone();

			MainCanvas canvas = TVMIDlet.getCanvas();

			// The canvas is reset and subscriptions are cleared before the new top bar, soft keys
			// and list are set. System.gc only requests a collection.
			canvas.reset();

			TVMIDlet.getPanelManager().subscriptions.removeAllElements();

			System.gc();

			canvas.setTopBar(new ImageTextItem(null, Strings.texts[28]));

			HeaderItem softKeys = new HeaderItem();

			softKeys.setNote(Strings.texts[2]);
			softKeys.setExtra(new LoadChannelsCommand(midlet, Defaults.rightSoftKey));
			softKeys.setHeading(Strings.texts[105]);

			canvas.setSoftKeys(softKeys);

			ScrollList list = new ScrollList(canvas.availableHeight());

			Vector operators = (Vector) result;

			// Each operator adds two rows, the operator item and a separator. An empty Vector
			// leaves the list empty.
			for (int index = 0; index < operators.size(); index++) {

				Profile operator = (Profile) operators.elementAt(index);

				IconTextItem2 item = new IconTextItem2(operator.name, 0);

				item.setTarget(new LoadRegionsAction(midlet, operator));

				list.addItem(item);
				list.addItem(new SeparatorItem());
			}

			canvas.setScreen(list);
			
			TVMIDlet.getCanvas().refresh();
		} 

		if(action == 13) {

			MainCanvas canvas = TVMIDlet.getCanvas();

			canvas.reset();

			TVMIDlet.getPanelManager().subscriptions.removeAllElements();

			System.gc();

			canvas.setTopBar(new ImageTextItem(null, Strings.texts[28]));

			HeaderItem softKeys = new HeaderItem();

			softKeys.setNote(Strings.texts[2]);
			softKeys.setExtra(new LoadZonesTask(midlet, Defaults.rightSoftKey));
			softKeys.setHeading(Strings.texts[105]);

			canvas.setSoftKeys(softKeys);

			ScrollList list = new ScrollList(canvas.availableHeight());

			Vector operators = (Vector) result;

			// Preselect the operator currently in use
			int selected = 0;

			for (int index = 0; index < operators.size(); index++) {

				Profile operator = (Profile) operators.elementAt(index);

				IconTextItem2 item = new IconTextItem2(operator.name, 0);

				item.setTarget(new LoadCountriesAction(midlet, operator));

				list.addItem(item);
				list.addItem(new SeparatorItem());

				// If several operators match, the last one wins. With no match, selected stays 0,
				// which is the first operator.
				if (TVMIDlet.getState().profile.providerId.equals(operator.providerId)) {
					selected = index;
				}
			}

			list.scrollBy(selected);

			canvas.setScreen(list);

			TVMIDlet.getCanvas().refresh();
		}
	}
}
