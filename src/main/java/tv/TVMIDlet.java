/*
 * Boots the MIDlet. startApp only builds a HandlerUI. startPoint wires the device keys, restores
 * saved user data from record storage into the shared AppState, builds the full-screen MainCanvas
 * and the EventBus, and loads the language. It then shows a two-second splash image, followed by a
 * language picker when no credentials are saved or a startup ChatPage when they are. Static fields
 * hold the canvas, display, bus, state, language id, dictionary and resource pack, so other
 * classes reach them through the static getters. The canvas, display and bus stay null until
 * startPoint assigns them.
 */
package tv;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import tv.app.AppHolder;
import tv.action.LicenseCheckAction;
import tv.action.LoginAndBuyAction;
import tv.action.SetLanguageAction;
import tv.app.content.Dictionary;
import tv.app.media.resources.ResourcePack;
import tv.app.data.AppState;
import tv.app.data.Credentials;
import tv.app.data.Message;
import tv.data.model.Account;
import tv.data.model.Profile;
import tv.data.model.Rating;
import tv.data.model.Settings;
import tv.app.device.DeviceInfo;
import tv.event.EventBus;
import tv.app.images.ImageCache;
import tv.store.Defaults;
import tv.store.Logger;
import tv.store.RecordStorage;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.ImageItem;
import tv.ui.item2.SeparatorItem;
import tv.app.ui.items.popup.ChatPage;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

import unnamed.HandlerUI;
import unnamed.HandlerUIIFace;

public class TVMIDlet extends MIDlet implements
		HandlerUIIFace {

	private Strings langManager;
	/**
	 * Language id used until startPoint loads the stored one; resetState sets it to null.
	 */
	private static String langId = "02";
	private static Display display;
	private static EventBus panelManager;
	private static Logger logger;
	/**
	 * Shared session state. startPoint fills its credentials, profile, settings, account and
	 * quality from record storage, and resetState swaps in a fresh instance.
	 */
	private static AppState state = new AppState();
	private static Dictionary dict;
	private static ResourcePack resources;

	static {
		new StringBuffer();
	}

	protected void pauseApp() {
	}


	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}


	/**
	 * Order matters here: AppHolder.app is set first, DeviceInfo.init runs before its soft key
	 * codes are copied into Defaults, and the canvas must exist before the splash and later
	 * screens are built on it. A failure while loading or applying the language aborts with
	 * MIDletStateChangeException.
	 */
	public void startPoint() throws MIDletStateChangeException {

		AppHolder.app = this;

		ImageCache.getInstance();

		DeviceInfo.init(this);
		Defaults.leftSoftKey = DeviceInfo.leftSoftKey;
		Defaults.rightSoftKey = DeviceInfo.rightSoftKey;
		Defaults.selectKey = DeviceInfo.selectKey;

		// Each value is restored from record storage; a null credentials object later selects the
		// language picker instead of the startup page.
		Credentials credentials = RecordStorage.loadUserInfo();
		Profile providerId = RecordStorage.loadProviderId();
		Settings timezoneId = RecordStorage.loadTimeZone();
		Account countryId  = RecordStorage.loadCountry();
		Rating qualityId =  RecordStorage.loadQuality();

		state.credentials = credentials;
		state.profile = providerId;
		state.settings = timezoneId;
		state.account = countryId;
		state.quality = qualityId;


		panelManager = new EventBus();
		this.appCanvas = new MainCanvas(0x666666);
		this.appCanvas.setFullScreenMode(true);

		display = Display.getDisplay(this);
		display.setCurrent(this.appCanvas);
		// The logger is given the display, so it is created after the canvas has been made
		// current.
		logger = new Logger("Log", display);

		try {
			this.langManager = new Strings();
			langId = RecordStorage.loadLanguage();

			// An empty or blank stored id falls back to the Lang-ID application property.
			if (langId == null || langId.trim().length() == 0) {
				langId = getAppProperty("Lang-ID");
			}

			this.langManager.setLanguage(langId);
		} catch (Exception exception) {
			throw new MIDletStateChangeException();
		}
		// Free heap in KB decides the memory flag.
		long freeHeapMem = Runtime.getRuntime().freeMemory() / 1024;
		// For example, 2,500,000 free bytes give 2441 KB, which is below 3000, so highMemory is
		// false.
		if (freeHeapMem < 3000) {
			state.memory.highMemory = false;
		} else {
			state.memory.highMemory = true;
		}
		// Splash: the screen is cleared, a single full-canvas image is shown and held for two
		// seconds. Any exception here is swallowed, so startup still reaches the next screen.
		try {
			this.appCanvas.reset();
			panelManager.subscriptions.removeAllElements();
			System.gc();
			this.appCanvas.setTopBar(null);
			this.appCanvas.setSoftKeys(null);

			final ScrollList list = new ScrollList(
					this.appCanvas.availableHeight());
			list.addItem(new ImageItem(ImageCache.getInstance().getImage(36), this.appCanvas.getWidth(), this.appCanvas
					.getHeight(), 0));

			this.appCanvas.setScreen(list);
			this.appCanvas.refresh();

			Thread.sleep(2000);
		} catch (Exception exception) {
		}

		// Without saved credentials, show a language picker whose right soft key runs
		// LicenseCheckAction; each entry sets its own language id through SetLanguageAction.
		if (state.credentials == null) {
			this.appCanvas.reset();
			panelManager.subscriptions.removeAllElements();
			System.gc();

			ImageTextItem topBar = new ImageTextItem(null,
					Strings.texts[9]);
			this.appCanvas.setTopBar(topBar);
			HeaderItem softkeyHelper = new HeaderItem();
			softkeyHelper.setNote(Strings.texts[12]);
			softkeyHelper.setExtra(new LicenseCheckAction(this,
					Defaults.rightSoftKey));
			softkeyHelper.setHeading((Strings.texts[105]));
			this.appCanvas.setSoftKeys(softkeyHelper);

			ScrollList scrollList = new ScrollList(this.appCanvas
					.availableHeight());
			IconTextItem2 english = new IconTextItem2(
					(Strings.texts[11]), 0);
			english.setTarget(new SetLanguageAction(this, "02"));
			scrollList.addItem(english);
			scrollList.addItem(new SeparatorItem());

			IconTextItem2 arabic = new IconTextItem2(Strings.texts[98],
					0);
			arabic.setTarget(new SetLanguageAction(this, "04"));
			scrollList.addItem(arabic);
			scrollList.addItem(new SeparatorItem());

			IconTextItem2 french = new IconTextItem2(
					(Strings.texts[10]), 0);
			french.setTarget(new SetLanguageAction(this, "01"));
			scrollList.addItem(french);
			scrollList.addItem(new SeparatorItem());

			// The list is scrolled by 0, 1 or 2 for the ids "02", "04" and "01", the order in
			// which their entries were added.
			if (langId.equals("02")) {
				scrollList.scrollBy(0);
			}
			if (langId.equals("04")) {
				scrollList.scrollBy(1);
			}
			if (langId.equals("01")) {
				scrollList.scrollBy(2);
			}

			this.appCanvas.setScreen(scrollList);
			this.appCanvas.refresh();
			return;
		} else {
			// With saved credentials, a ChatPage offers LicenseCheckAction on the right soft key
			// and LoginAndBuyAction, given the MIDlet-Version property, on the left.
			final ChatPage startupCheck = new ChatPage(
					new Message((Strings.texts[44]), (Strings.texts[122])));
			startupCheck.setCaption((Strings.texts[22]));
			startupCheck.setExtra(new LicenseCheckAction(
					this, Defaults.rightSoftKey));
			startupCheck.setNote((Strings.texts[21]));
			startupCheck.setData(new LoginAndBuyAction(this,Defaults.leftSoftKey, this.getAppProperty("MIDlet-Version"),0));
			startupCheck.show();
		}

	}

	/**
	 * Replaces the shared state with an empty AppState and clears the language id, so langId()
	 * returns null until setLangId is called.
	 */
	public static void resetState() {
		state = new AppState();
		langId = null;
	}

	public static MainCanvas getCanvas() {
		return appCanvas;
	}

	public static Display getDisplay() {
		return display;
	}

	public static String langId() {
		return langId;
	}

	public static void setLangId(String langId) {
		TVMIDlet.langId = langId;
	}

	// Convenience for accessing strings.
	public final Strings getLangManager() {
		return this.langManager;
	}

	/**
	 * Ends the MIDlet through destroyApp(true), which calls notifyDestroyed; any exception is
	 * ignored.
	 */
	public final void quit() {
		try {
			this.destroyApp(true);
		} catch (Exception exception) {
		}
	}

	public static AppState getState() {
		return state;
	}

	public static EventBus getPanelManager() {
		return panelManager;
	}

	/**
	 * Static, though startPoint assigns it through this; getCanvas exposes it to other classes.
	 */
	private static MainCanvas appCanvas;
	public static Dictionary getDict() {
		return dict;
	}

	public static void setDict(Dictionary dict) {
		TVMIDlet.dict = dict;
	}

	public static ResourcePack getResources() {
		return resources;
	}

	public static void setResources(ResourcePack resources) {
		TVMIDlet.resources = resources;
	}


	/**
	 * startApp only creates starter; the screen setup happens in startPoint.
	 */
	public void startApp() {

		// Keeps the HandlerUI built with this MIDlet in the static starter field.
		starter = new HandlerUI(this);

	}

	public static HandlerUI starter;
}
