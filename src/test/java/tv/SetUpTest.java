package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tv.TvHarness.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import tv.action.LoadLanguagesCommand;
import tv.action.ProviderRequestAction;
import tv.action.SetPositionAction;
import tv.app.data.AppState;
import tv.app.ui.items.Selectable;
import tv.app.ui.items.Widget;
import tv.data.model.Account;
import tv.data.model.Channel;
import tv.data.model.ItemList;
import tv.data.model.Profile;
import tv.data.model.Rating;
import tv.data.model.Schedule;
import tv.data.model.Settings;
import tv.request.CountriesRequest;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.ui.item2.LabeledIconItem;
import tv.ui.widgets.Panel;

/**
 * Jobs 6, 7 and 8: the first set-up's lists, the change of country, operator or zone, and the
 * change of language from the main menu; then the back keys of those lists.
 */
public class SetUpTest {

	@Test
	public void firstSetUpPicksCountryOperatorZoneAndLoadsTheServiceUpToHome() throws Exception {
		signIn();
		AppState s = TVMIDlet.getState();
		run(new CountriesRequest(midlet(), lng(), 3));
		assertEquals(Arrays.asList("France", "United Kingdom", "Morocco"), labels());
		assertNull(RecordStorage.loadCountry());

		go("France");
		assertEquals("fr", s.account.countryCode);
		assertEquals("fr", RecordStorage.loadCountry().countryCode);
		assertEquals(Arrays.asList("Mobilia", "Telnet"), labels());

		go("Mobilia");
		assertEquals("11", RecordStorage.loadProviderId().providerId);
		assertEquals(Arrays.asList("Paris", "Reunion"), labels());
		assertNull(RecordStorage.loadTimeZone());

		Vector numbers = s.shortNumbers, folders = s.channelState.folders;
		Object token = s.balance;
		refused(() -> fire("Paris"), "tv.app.screens.HomeScreen");

		assertEquals("Mobilia", s.profile.name);
		assertEquals("1", s.settings.zoneId);
		assertEquals("1", RecordStorage.loadTimeZone().zoneId);
		assertEquals("1", RecordStorage.loadQuality().quality);
		assertNotSame(numbers, s.shortNumbers);
		assertEquals("81010", ((Schedule) s.shortNumbers.elementAt(0)).number);
		assertEquals(2, s.paypalPayments.size());
		assertEquals(1, s.bangoPayments.size());
		assertEquals("http://api.tvservice.example/picture.php", s.controlLink);
		assertNotSame(folders, s.channelState.folders);
		assertEquals(5, s.channelState.folders.size());
		ItemList top = (ItemList) s.channelState.getFolder("0");
		assertTrue(top.loaded);
		assertEquals("101", ((Channel) top.items.elementAt(0)).id);
		assertNotSame(token, s.balance);
		assertEquals("0", s.balance.value);
		// HomeScreen got as far as its top bar (image 37) and an empty screen, then refused.
		assertTrue(canvas().getTopBar() instanceof tv.ui.label.ImageItem);
		assertNull(screen());
	}

	@Test
	public void changeOfCountryOperatorZoneReplacesThemOnlyWhenTheZoneIsChosen() throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		Account country = s.account;
		Profile operator = s.profile;
		Settings zone = s.settings;
		try {
			mainMenu();
			go(line());
			assertEquals("France", label(selected()));
			go("United Kingdom");
			assertEquals(Arrays.asList("Northcell", "Skyline Mobile"), labels());
			assertEquals("gb", s.country.countryCode);
			assertSame(country, s.account);
			assertEquals("fr", RecordStorage.loadCountry().countryCode);

			go("Northcell");
			assertEquals(Arrays.asList("London"), labels());
			assertEquals("21", s.savedProfile.providerId);
			assertSame(operator, s.profile);
			assertEquals("11", RecordStorage.loadProviderId().providerId);
			assertSame(zone, s.settings);

			go("London");
			assertTrue(labels().contains("United Kingdom, Northcell, London"));
			assertEquals("gb", RecordStorage.loadCountry().countryCode);
			assertEquals("21", RecordStorage.loadProviderId().providerId);
			assertEquals("3", RecordStorage.loadTimeZone().zoneId);
			assertEquals("80888", ((Schedule) s.shortNumbers.elementAt(0)).number);
		} finally {
			restore(country, operator, zone);
		}
	}

	@Test
	public void languageChangeFromTheMainMenuReloadsSettingsInThatLanguage() throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		String english = Strings.texts[11];
		try {
			mainMenu();
			go(english);
			assertEquals(english, label(selected()));
			go(Strings.texts[10]);
			assertEquals("01", TVMIDlet.langId());
			assertEquals("01", RecordStorage.loadLanguage());
			assertEquals("Paramètres", Strings.texts[1]);
			assertTrue(labels().contains(Strings.texts[10]));
			assertEquals("Basse", s.quality.label);
			assertEquals("Basse", RecordStorage.loadQuality().label);
			assertEquals("Mes chaînes", ((ItemList) s.channelState.getFolder("0")).title);
			assertEquals("France", s.account.name);
			assertEquals("11", RecordStorage.loadProviderId().providerId);
		} finally {
			Panel before = screen();
			new LoadLanguagesCommand(midlet(), "02").run();
			awaitScreen(before);
		}
		assertEquals(english, Strings.texts[11]);

		// With no quality chosen yet the settings reload all the same, and none is chosen.
		Rating quality = s.quality;
		s.quality = null;
		try {
			Panel before = screen();
			new LoadLanguagesCommand(midlet(), "02").run();
			awaitScreen(before);
			assertNull(s.quality);
		} finally {
			s.quality = quality;
		}
	}

	@Test
	public void backKeysOfTheChangeAndSetUpListsStepBackOneList() throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		Account country = s.account;
		Profile operator = s.profile;
		Settings zone = s.settings;
		try {
			// Change flow: zones 14 → operators 13 of the staged country → countries 12 → menu.
			mainMenu();
			String line = line();
			go(line);
			go("Morocco");
			go("Atlas Tel");
			back();
			assertEquals(Arrays.asList("Atlas Tel"), labels());
			back();
			assertEquals("France", label(selected()));
			back();
			assertTrue(labels().contains(line));
			assertSame(country, s.account);
			assertSame(operator, s.profile);
			assertSame(zone, s.settings);
			assertEquals("fr", RecordStorage.loadCountry().countryCode);
			// The language list's back key returns to the menu with the language kept.
			go(Strings.texts[11]);
			back();
			assertTrue(labels().contains(line));
			assertEquals("02", TVMIDlet.langId());

			// First set-up: zones 8 → operators 9 → countries 3 → the login screen's licence check.
			run(new CountriesRequest(midlet(), lng(), 3));
			go("Morocco");
			go("Atlas Tel");
			back();
			assertEquals(Arrays.asList("Atlas Tel"), labels());
			assertNull(RecordStorage.loadProviderId());
			back();
			assertEquals(Arrays.asList("France", "United Kingdom", "Morocco"), labels());
			// Its back key opens the login screen, which refuses; run here, off the display's thread,
			// since a refusal there would end MicroEmulator's event thread.
			refused(() -> softKeys().getExtra().handleKey(RIGHT_SOFT), "tv.app.screens.SettingsScreen");
		} finally {
			restore(country, operator, zone);
		}
	}

	private static Hashtable<String, String> lng() {
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("lng_id", TVMIDlet.langId());
		return p;
	}

	/** The main menu as the home grid's settings tile opens it. */
	private static void mainMenu() throws Exception {
		new SetPositionAction(midlet(), "4").run();
		settle();
	}

	/** The main menu's provider line: "country, operator, zone". */
	private static String line() {
		AppState s = TVMIDlet.getState();
		return s.account.name + ", " + s.profile.name + ", " + s.settings.name;
	}

	/** Puts back the country, operator and zone in use through the change flow's zone action. */
	private static void restore(Account country, Profile operator, Settings zone) throws Exception {
		TVMIDlet.getState().country = country;
		TVMIDlet.getState().savedProfile = operator;
		Panel before = screen();
		new ProviderRequestAction(midlet(), zone).run();
		awaitScreen(before);
	}

	private interface Step {
		void run() throws Exception;
	}

	/** Runs a step whose screen constructs the licence check, and checks that it refused there. */
	private static void refused(Step step, String where) throws Exception {
		int n = failures.size();
		Throwable refusal;
		try {
			step.run();
			await("the licence check's refusal", () -> failures.size() > n);
			refusal = failures.lastElement();
		} catch (NullPointerException e) {
			refusal = e;
		}
		boolean found = false;
		for (StackTraceElement e : refusal.getStackTrace()) {
			found |= e.getClassName().equals(where);
		}
		assertTrue(where + " refused: " + refusal, found);
	}

	private static String label(Object row) throws Exception {
		return row instanceof LabeledIconItem ? (String) get(row, "subtitle") : ((Widget) row).label;
	}

	/** The labels of the rows a user can pick, in order. */
	private static List<String> labels() throws Exception {
		List<String> out = new ArrayList<String>();
		for (Object row : rows()) {
			if (row instanceof Selectable) {
				out.add(label(row));
			}
		}
		return out;
	}

	private static Object selected() throws Exception {
		return rows().elementAt(screen().getSelectedIndex());
	}

	/** Moves the selection to the row with that label with UP/DOWN and presses FIRE. */
	private static void fire(String label) throws Exception {
		int at = -1;
		for (int i = 0; i < rows().size(); i++) {
			if (rows().elementAt(i) instanceof Selectable && label.equals(label(rows().elementAt(i)))) {
				at = i;
			}
		}
		assertTrue(label + " in " + labels(), at >= 0);
		for (int i = 0; i < 20 && screen().getSelectedIndex() != at; i++) {
			key(screen().getSelectedIndex() < at ? DOWN : UP);
		}
		assertEquals(at, screen().getSelectedIndex());
		key(FIRE);
	}

	private static void go(String label) throws Exception {
		Panel before = screen();
		fire(label);
		awaitScreen(before);
	}

	private static void back() throws Exception {
		Panel before = screen();
		key(RIGHT_SOFT);
		awaitScreen(before);
	}
}
