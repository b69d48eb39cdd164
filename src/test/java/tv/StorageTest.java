/*
 * Checks that the settings the program writes to its record stores come back on the next start,
 * and then checks RecordStorage's own load and save rules store by store. The first test drives a
 * real second start. It compares what that start reloads with what setUp had left in the state.
 * The second test works on the stores directly: it snapshots every store first and writes the
 * snapshot back in its finally block. Because the harness starts the MIDlet once per JVM, each
 * test restores what it changed so that later tests see the same stores and language.
 */
package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.TvHarness.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import tv.app.data.AppState;
import tv.app.data.Credentials;
import tv.data.model.Account;
import tv.data.model.Profile;
import tv.data.model.Rating;
import tv.data.model.Settings;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.ui.item.HeaderItem;

/** Job 24: the settings kept in the record stores across starts; then RecordStorage's rules. */
public class StorageTest {

	@Test
	public void theNextStartTakesUserLanguageCountryOperatorZoneAndQualityFromTheStores() throws Exception {
		// setUp runs sign-in and the country, operator and zone choices, so the state holds the
		// values this test expects the stores to give back.
		setUp();
		// The old objects are kept before the fields are cleared, because the restart must build
		// new ones from the stores and they can then only be compared field by field.
		AppState s = TVMIDlet.getState();
		Credentials user = s.credentials;
		Account country = s.account;
		Profile operator = s.profile;
		Settings zone = s.settings;
		Rating quality = s.quality;
		// A stored language wins over the Lang-ID property (02).
		RecordStorage.saveLanguage("01");
		s.credentials = null;
		s.account = null;
		s.profile = null;
		s.settings = null;
		s.quality = null;
		// The count is taken before startApp so the wait below ends on this start's refusal, not
		// on one left over from setUp.
		int refusals = failures.size();
		try {
			// startApp is called again on the MIDlet that is already running, and it reads the
			// stores into the fields cleared above.
			midlet().startApp();
			await("the start's licence check", () -> failures.size() > refusals);
			assertEquals(user.login, s.credentials.login);
			assertEquals(user.password, s.credentials.password);
			assertEquals(country.countryCode, s.account.countryCode);
			assertEquals(country.name, s.account.name);
			assertEquals(operator.providerId, s.profile.providerId);
			assertEquals(zone.zoneId, s.settings.zoneId);
			assertEquals(zone.shift, s.settings.shift);
			assertEquals(quality.quality, s.quality.quality);
			assertEquals("01", TVMIDlet.langId());
			// Stored credentials: the start was building its sign-in prompt, in French, when the
			// check refused.
			AccountTest.refusedIn(failures.lastElement(), "tv.TVMIDlet");
			// The panel manager's last subscription points, through its private "target" field, at
			// the bar the start was building when it stopped.
			Object bar = get(TVMIDlet.getPanelManager().subscriptions.lastElement(), "target");
			assertTrue(bar instanceof HeaderItem);
			assertEquals("Oui", get(bar, "caption"));
		} finally {
			// All three places that hold the language are set back to 02: the store, TVMIDlet's
			// static id and the language manager. Otherwise every later test in the same JVM would
			// run in French.
			RecordStorage.saveLanguage("02");
			TVMIDlet.setLangId("02");
			midlet().getLangManager().setLanguage("02");
		}
	}

	@Test
	public void eachStoreKeepsItsLastWholeRecordAndLoadsNullWhenEmpty() throws Exception {
		// Only start is called here, not setUp, so any of the snapshots below may be null when
		// nothing was stored yet.
		start();
		Credentials user = RecordStorage.loadUserInfo();
		String language = RecordStorage.loadLanguage();
		Account country = RecordStorage.loadCountry();
		Profile operator = RecordStorage.loadProviderId();
		Settings zone = RecordStorage.loadTimeZone();
		Rating quality = RecordStorage.loadQuality();
		try {
			// Each store: empty loads null; a second save replaces record 1; a save with a null
			// field (or a null language) writes nothing.
			RecordStorage.deleteUserInfo();
			assertNull(RecordStorage.loadUserInfo());
			// Trace: "a"/"1" is replaced by "b"/"2", and "c" with a null password writes nothing,
			// so the load gives "b" and "2".
			RecordStorage.saveUserInfo(new Credentials("a", "1"));
			RecordStorage.saveUserInfo(new Credentials("b", "2"));
			RecordStorage.saveUserInfo(new Credentials("c", null));
			assertEquals("b", RecordStorage.loadUserInfo().login);
			assertEquals("2", RecordStorage.loadUserInfo().password);

			RecordStorage.deleteLanguage();
			assertNull(RecordStorage.loadLanguage());
			RecordStorage.saveLanguage("01");
			RecordStorage.saveLanguage("04");
			// saveLanguage(null) leaves "04" in place, which is why the restore below can pass a
			// null snapshot without a guard.
			RecordStorage.saveLanguage(null);
			assertEquals("04", RecordStorage.loadLanguage());

			RecordStorage.deleteCountry();
			assertNull(RecordStorage.loadCountry());
			RecordStorage.saveCountry(account("France", "fr"));
			RecordStorage.saveCountry(account("Morocco", "ma"));
			// The null name makes this save a no-op, so the code stays "ma" rather than "gb".
			RecordStorage.saveCountry(account(null, "gb"));
			assertEquals("Morocco", RecordStorage.loadCountry().name);
			assertEquals("ma", RecordStorage.loadCountry().countryCode);

			RecordStorage.deleteProviderId();
			assertNull(RecordStorage.loadProviderId());
			RecordStorage.saveProviderId(operator("11", "Mobilia"));
			RecordStorage.saveProviderId(operator("31", "Atlas Tel"));
			RecordStorage.saveProviderId(operator("21", null));
			assertEquals("31", RecordStorage.loadProviderId().providerId);
			assertEquals("Atlas Tel", RecordStorage.loadProviderId().name);

			RecordStorage.deleteTimeZone();
			assertNull(RecordStorage.loadTimeZone());
			RecordStorage.saveTimeZone(zone("1", true, "+1", "Paris"));
			RecordStorage.saveTimeZone(zone("2", false, "+4", "Reunion"));
			RecordStorage.saveTimeZone(zone("3", true, null, "London"));
			Settings z = RecordStorage.loadTimeZone();
			// One joined string checks all four fields of the zone at once, including isDefault
			// from the second save.
			assertEquals("2/false/+4/Reunion", z.zoneId + "/" + z.isDefault + "/" + z.shift + "/" + z.name);

			dropQuality();
			assertNull(RecordStorage.loadQuality());
			RecordStorage.saveQuality(quality("1", "Low", "64"));
			RecordStorage.saveQuality(quality("2", "High", "256"));
			RecordStorage.saveQuality(quality("3", "Best", null));
			Rating q = RecordStorage.loadQuality();
			assertEquals("2/High/256", q.quality + "/" + q.label + "/" + q.value);
		} finally {
			// Each store is emptied first so that the snapshot is written into an empty store, as
			// the first save above was.
			RecordStorage.deleteUserInfo();
			RecordStorage.deleteLanguage();
			RecordStorage.deleteCountry();
			RecordStorage.deleteProviderId();
			RecordStorage.deleteTimeZone();
			dropQuality();
			// Only snapshots that were not null are written back, so a store that was empty before
			// the test stays empty.
			if (user != null) {
				RecordStorage.saveUserInfo(user);
			}
			RecordStorage.saveLanguage(language);
			if (country != null) {
				RecordStorage.saveCountry(country);
			}
			if (operator != null) {
				RecordStorage.saveProviderId(operator);
			}
			if (zone != null) {
				RecordStorage.saveTimeZone(zone);
			}
			if (quality != null) {
				RecordStorage.saveQuality(quality);
			}
		}
	}

	/** As LoginAction drops it: RecordStorage has no delete for the quality. */
	private static void dropQuality() {
		// In MIDP, deleteRecordStore throws when the store does not exist, so an already empty
		// quality store lands in the catch.
		try {
			RecordStore.deleteRecordStore("quality");
		} catch (Exception none) {
			// nothing stored
		}
	}

	/**
	 * Builds an Account by setting its public fields, so the name or code can be left null to test
	 * the rule that nothing is written.
	 */
	private static Account account(String name, String code) {
		Account a = new Account();
		a.name = name;
		a.countryCode = code;
		return a;
	}

	private static Profile operator(String id, String name) {
		Profile p = new Profile();
		p.providerId = id;
		p.name = name;
		return p;
	}

	/**
	 * isDefault is a primitive boolean, so only the three String fields can be left null.
	 */
	private static Settings zone(String id, boolean isDefault, String shift, String name) {
		Settings z = new Settings();
		z.zoneId = id;
		z.isDefault = isDefault;
		z.shift = shift;
		z.name = name;
		return z;
	}

	private static Rating quality(String id, String label, String value) {
		Rating r = new Rating();
		r.quality = id;
		r.label = label;
		r.value = value;
		return r;
	}
}
