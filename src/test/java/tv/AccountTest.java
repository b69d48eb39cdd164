package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static tv.TvHarness.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import tv.action.ConfirmExitCommand;
import tv.action.LoginAction;
import tv.action.LogoutCommand;
import tv.action.OpenLoginAction;
import tv.action.RegisterCommand;
import tv.action.SetLanguageAction;
import tv.app.data.AppState;
import tv.app.data.Credentials;
import tv.app.screens.SettingsScreen;
import tv.app.ui.items.Widget;
import tv.app.ui.items.popup.BasePage;
import tv.data.model.Account;
import tv.data.model.Link;
import tv.data.model.Pair;
import tv.data.model.Profile;
import tv.data.model.Settings;
import tv.request.LoginTask;
import tv.request.VersionRequest;
import tv.store.Defaults;
import tv.store.Encoder;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item2.InputItem;
import tv.ui.widgets.Panel;

/**
 * Jobs 2 to 5, 21 and 22 (with 23: the licence check refuses wherever it is built, signed in or
 * not): picking a language, registering, logging in, the version check, logging out or
 * unregistering, and the exit key; then the login branches that drop or keep the stored settings.
 * The login screen (SettingsScreen) builds the licence check, so where a user would type into it
 * the test puts its two fields in place and runs its submit action.
 */
public class AccountTest {

	/** URLs the MIDlet asked the device to open (MicroEmulator headless reports them as info). */
	private static final Vector<String> opened = new Vector<String>();

	static {
		org.microemu.app.ui.Message.addListener((level, title, text, e) -> opened.add(String.valueOf(title) + text));
	}

	@Test
	public void pickingALanguageLoadsItsTextsAndAsksToSignIn() throws Exception {
		start();
		AppState before = TVMIDlet.getState();
		try {
			new SetLanguageAction(midlet(), "01").run();
			assertNotSame("another language starts from a fresh state", before, TVMIDlet.getState());
			assertEquals("01", TVMIDlet.langId());
			assertEquals("Voulez-vous vous connecter ?", page().getMessage().body);
			assertEquals("Oui", get(softKeys(), "caption"));
			// Yes: have you a login already? Yes opens the login screen, No registers.
			key(LEFT_SOFT);
			assertEquals("Avez-vous déjà un identifiant ? Choisissez Non pour créer un nouveau compte.",
					page().getMessage().body);
			assertTrue(softKeys().getData() instanceof OpenLoginAction);
			assertTrue(softKeys().getExtra() instanceof RegisterCommand);
			close();
		} finally {
			new SetLanguageAction(midlet(), "02").run();
			close();
		}
		assertEquals("Do you want to sign in?", Strings.texts[122]);
		// The language in use again: the state stays.
		AppState s = TVMIDlet.getState();
		new SetLanguageAction(midlet(), "02").run();
		assertSame(s, TVMIDlet.getState());
		close();
	}

	@Test
	public void registeringIssuesAUserWhoIsSignedInAndAskedForTheCountry() throws Exception {
		start();
		// As after a language pick; RegisterCommand's login screen refuses, so its version check runs here.
		TVMIDlet.resetState();
		TVMIDlet.setLangId("02");
		Panel before = screen();
		run(new VersionRequest(versionCheck("1.0.0", "1"), midlet(), -1));
		await("sign-in", () -> TVMIDlet.getState().pair != null);
		awaitScreen(before);
		Credentials c = TVMIDlet.getState().credentials;
		assertTrue(c.login, c.login.matches("user\\d+"));
		assertEquals(c.password, RecordStorage.loadUserInfo().password);
		assertEquals("02", RecordStorage.loadLanguage());
		RecordStore temp = RecordStore.openRecordStore("temp-account", false);
		assertEquals(c.login, new DataInputStream(new ByteArrayInputStream(temp.getRecord(1))).readUTF());
		temp.closeRecordStore();
		assertNull(RecordStorage.loadCountry());
		assertEquals(Strings.texts[27], title());
		assertEquals("France", ((Widget) rows().elementAt(0)).label);
	}

	@Test
	public void aWrongLoginDropsTheStoredSettingsAndShowsTheErrorThenTheRightOneAsksForTheCountry()
			throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		String login = s.credentials.login, password = s.credentials.password;
		type(login, "wrong");
		new LoginAction(midlet()).run();
		await("the error page", () -> popup() != null);
		assertEquals(Strings.texts[23], popup().getMessage().title);
		assertEquals("Wrong login or password.", popup().getMessage().body);
		assertNull(s.account);
		assertNull(s.profile);
		assertNull(s.settings);
		assertNull(s.quality);
		assertNull(RecordStorage.loadCountry());
		assertNull(RecordStorage.loadProviderId());
		assertNull(RecordStorage.loadTimeZone());
		assertNull(RecordStorage.loadQuality());
		assertNull(RecordStorage.loadUserInfo());
		key(FIRE);
		assertNull(popup());

		// No version answer yet (as at a start): VersionRequest request_id 0, then LoginTask.
		s.link = null;
		Pair pair = s.pair;
		type(login, password);
		Panel before = screen();
		new LoginAction(midlet()).run();
		awaitScreen(before);
		assertEquals("none", s.link.update);
		assertNotSame(pair, s.pair);
		assertEquals(password, RecordStorage.loadUserInfo().password);
		assertEquals(Strings.texts[27], title());
	}

	@Test
	public void loginGoesOnToTheFirstMissingSettingAndTheSameLoginKeepsThemAll() throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		Account country = s.account;
		Profile operator = s.profile;
		Settings zone = s.settings;
		try {
			s.settings = null;
			login(Strings.texts[33]);
			s.profile = null;
			login(Strings.texts[28]);
		} finally {
			// The zone and operator lists dropped their stores; put the set-up back.
			s.profile = operator;
			s.settings = zone;
			RecordStorage.saveProviderId(operator);
			RecordStorage.saveTimeZone(zone);
		}
		// The same login and password keep everything and load the service (SetupRequest) up to
		// the home screen, whose licence check refuses.
		type(s.credentials.login, s.credentials.password);
		int refusals = failures.size();
		new LoginAction(midlet()).run();
		await("the home screen's licence check", () -> failures.size() > refusals);
		assertSame(country, s.account);
		assertSame(zone, s.settings);
		assertEquals(country.countryCode, RecordStorage.loadCountry().countryCode);
		assertEquals(operator.providerId, RecordStorage.loadProviderId().providerId);
		assertEquals(zone.zoneId, RecordStorage.loadTimeZone().zoneId);
		assertNotNull(RecordStorage.loadQuality());
		assertEquals(s.credentials.password, RecordStorage.loadUserInfo().password);
	}

	@Test
	public void versionCheckRecommendsOrForcesAnUpdateAndShowsItsErrorReply() throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		// Below the current version: Update opens the link, the right key goes on with the login.
		run(new VersionRequest(versionCheck("0.9.5", "0"), midlet(), -1));
		assertEquals("recommended", s.link.update);
		assertEquals("Version 1.0.0 is available.", page().getMessage().body);
		assertEquals(Strings.texts[83], get(softKeys(), "caption"));
		key(LEFT_SOFT);
		await("the update link", () -> opened.toString().contains("http://mobile-api.example/download/tv.jad"));
		assertNotNull(popup());
		Pair pair = s.pair;
		int refusals = failures.size();
		key(RIGHT_SOFT);
		await("the login up to the home screen's licence check", () -> failures.size() > refusals);
		assertNotSame(pair, s.pair);
		assertNull(popup());

		// Below the minimum: the page's exit key is the licence check, which refuses as it is built.
		try {
			run(new VersionRequest(versionCheck("0.1", "0"), midlet(), -1));
			fail("the forced update's licence check passed");
		} catch (NullPointerException refusal) {
			refusedIn(refusal, "tv.request.VersionRequest");
		}
		assertEquals("forcibly", s.link.update);
		assertNull(popup());

		// An <error> reply is no answer: the link stays and the error page shows until FIRE.
		Link link = s.link;
		Hashtable<String, String> noVersion = versionCheck("1.0.0", "0");
		noVersion.remove("version");
		run(new VersionRequest(noVersion, midlet(), -1));
		assertSame(link, s.link);
		assertEquals(Strings.texts[23], page().getMessage().title);
		assertEquals("A parameter is missing: version", popup().getMessage().body);
		key(FIRE);
		assertNull(popup());
	}

	@Test
	public void logOutOpensTheLoginScreenAndUnregisterRegistersANewUser() throws Exception {
		setUp();
		AppState s = TVMIDlet.getState();
		String login = s.credentials.login;
		// Log out (the main menu's last row), Yes: the login screen, which refuses at its exit key
		// (pressed here off the display's thread, which a refusal would end).
		ConfirmExitCommand logout = new ConfirmExitCommand(midlet());
		logout.run();
		assertEquals(Strings.texts[93], page().getMessage().body);
		try {
			logout.handleKey(LEFT_SOFT);
			fail("the login screen's licence check passed");
		} catch (NullPointerException refusal) {
			refusedIn(refusal, "tv.app.screens.SettingsScreen");
		}
		assertNull(popup());
		assertEquals(Strings.texts[13], title());
		assertEquals(login, s.credentials.login);

		// Unregister (the login screen's last row), Yes: a new user, with no settings yet.
		new LogoutCommand(midlet()).run();
		assertEquals(Strings.texts[120], page().getMessage().body);
		Panel before = screen();
		key(LEFT_SOFT);
		awaitScreen(before);
		assertNotEquals(login, s.credentials.login);
		assertEquals(s.credentials.login, RecordStorage.loadUserInfo().login);
		assertNull(s.account);
		assertNull(s.settings);
		assertNull(RecordStorage.loadCountry());
		assertEquals(Strings.texts[27], title());
	}

	@Test
	public void theExitKeyIsTheLicenceCheckWhichRefusesAsItsScreenIsBuilt() throws Exception {
		setUp();
		// "Yes, I have a login" opens the login screen; its right soft key reads Exit.
		try {
			new OpenLoginAction(midlet(), Defaults.leftSoftKey).handleKey(LEFT_SOFT);
			fail("the exit key's licence check passed");
		} catch (NullPointerException refusal) {
			refusedIn(refusal, "tv.app.screens.SettingsScreen");
		}
		HeaderItem bar = null;
		for (Object subscription : TVMIDlet.getPanelManager().subscriptions) {
			Object target = get(subscription, "target");
			bar = target instanceof HeaderItem ? (HeaderItem) target : bar;
		}
		assertEquals(Strings.texts[12], get(bar, "note"));
		assertNull("the exit action refused as it was built", bar.getExtra());
		assertEquals("the exit action answers the right soft key", RIGHT_SOFT, Defaults.rightSoftKey);
	}

	/** Asks for the next missing setting through LoginTask, as a login does. */
	private static void login(String title) throws Exception {
		Credentials c = TVMIDlet.getState().credentials;
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("login", Encoder.encode(c.login));
		p.put("password", Encoder.encode(c.password));
		p.put("lng_id", TVMIDlet.langId());
		Panel before = screen();
		run(new LoginTask(p, midlet(), -1));
		awaitScreen(before);
		assertEquals(title, title());
	}

	/** The login screen's two fields, as a user types them. */
	private static void type(String login, String password) {
		SettingsScreen.loginField = new InputItem(login);
		SettingsScreen.passwordField = new InputItem(password, 0);
	}

	/** The version check's parameters as the program sends them (RegisterCommand, LoginAction). */
	private static Hashtable<String, String> versionCheck(String version, String requestId) {
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("version", version);
		p.put("lng_id", TVMIDlet.langId());
		p.put("request_id", requestId);
		Credentials c = TVMIDlet.getState().credentials;
		if (c != null) {
			p.put("login", Encoder.encode(c.login));
			p.put("password", Encoder.encode(c.password));
		}
		return p;
	}

	private static BasePage page() throws Exception {
		await("a page", () -> popup() != null);
		return popup();
	}

	private static void close() throws Exception {
		page();
		dismiss();
	}

	private static String title() throws Exception {
		return (String) get(canvas().getTopBar(), "title");
	}

	static void refusedIn(Throwable refusal, String where) {
		StackTraceElement[] trace = refusal.getStackTrace();
		assertEquals(refusal.toString(), "tv.action.LicenseCheckAction", trace[0].getClassName());
		assertEquals(refusal.toString(), where, trace[1].getClassName());
	}
}
