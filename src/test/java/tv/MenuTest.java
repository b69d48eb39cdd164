package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.CatalogueTest.*;
import static tv.TvHarness.*;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import tv.action.BillingRequestAction;
import tv.action.MenuBuildTask;
import tv.action.OptionsPageAction;
import tv.action.SetPositionAction;
import tv.app.screens.Commands;
import tv.app.screens.ListScreen2;
import tv.request.GiftRequest;
import tv.store.Strings;
import tv.ui.item2.InputItem;
import tv.ui.widgets.Panel;
import tv.ui.widgets.ScrollingPanel;
import tvstub.TvServiceStub;

/** Jobs 17 to 20: account and payments, the settings menu and its form, help, messages. */
public class MenuTest {

	/** Types into a field as the phone does: FIRE opens its text box, Ok returns to the canvas. */
	static void type(InputItem field, String text) throws Exception {
		key(FIRE);
		assertEquals(field.getTextBox(), TVMIDlet.getDisplay().getCurrent());
		field.getTextBox().setString(text);
		field.commandAction((Command) get(field, "okCommand"), field.getTextBox());
		settle();
	}

	static String page() {
		return popup() == null ? null : popup().getMessage().title + ": " + popup().getMessage().body;
	}

	/** Activates a gift code from the account's gift form (ListScreen2 type 2). */
	static void activate(String code) throws Exception {
		type(ListScreen2.giftCodeField, code);
		key(DOWN);
		key(FIRE);
		await("the gift's answer", () -> popup() != null);
	}

	@Test
	public void giftCodeIsActivatedOnceOnTheAccount() throws Exception {
		setUp();
		act(new BillingRequestAction(midlet(), 2));
		assertEquals(Strings.texts[117], topBar());
		assertEquals(Strings.texts[34].replace("{0}", "0"), get(canvas().getFooter(), "text"));
		activate("summer");
		String login = TVMIDlet.getState().credentials.login;
		assertEquals(Strings.texts[44] + ": Gift SUMMER registered for " + login + ".", page());
		key(FIRE);
		// The same code again: the service's error is shown as an error page.
		activate("SUMMER");
		assertEquals(Strings.texts[23] + ": Gift code already used: SUMMER", page());
		key(FIRE);
		assertNull(popup());
		// A reply with neither an error nor a message: the gift form again, with no page.
		Panel before = screen();
		reply(new GiftRequest(new Hashtable(), midlet(), 15), "<activated/>");
		awaitScreen(before);
		assertEquals(Strings.texts[117], topBar());
		assertNull(popup());
	}

	@Test
	public void smsPaymentIsSentReportedAndTheAccountShownAgain() throws Exception {
		setUp();
		act(new BillingRequestAction(midlet(), 0));
		String numbers = shown();
		assertEquals("3 " + Strings.texts[46] + " - 1.50 EUR|" + Strings.texts[42], numbers);
		Field report = TvServiceStub.class.getDeclaredField("smsReport");
		report.setAccessible(true);
		report.set(null, null);
		org.microemu.cldc.sms.Connection.sent.removeAllElements();
		press(FIRE);
		assertEquals("sms://81010 TV", org.microemu.cldc.sms.Connection.sent.elementAt(0));
		assertEquals("1 TV", report.get(null));
		// Sent: BillTask 15 shows the account again, still unpaid.
		assertNull(popup());
		assertEquals(Strings.texts[34].replace("{0}", "0"), get(canvas().getFooter(), "text"));
		assertEquals(numbers, shown());
	}

	@Test
	public void paymentPagesOpenOnlyWhenConfirmed() throws Exception {
		setUpAndWatch();
		act(new BillingRequestAction(midlet(), 3));
		platform.clear();
		key(FIRE);
		assertEquals(Strings.texts[121], popup().getMessage().body);
		key(RIGHT_SOFT);
		assertNull(popup());
		key(FIRE);
		key(LEFT_SOFT);
		await("the browser", () -> !platform.isEmpty());
		assertTrue(platform.get(0).endsWith("http://mobile-api.example/pay/bango.php?amount=3"));

		act(new BillingRequestAction(midlet(), 1));
		key(DOWN);
		key(FIRE);
		assertEquals(Strings.texts[48], popup().getMessage().body);
		key(LEFT_SOFT);
		await("the browser", () -> platform.size() > 1);
		assertTrue(platform.get(1).endsWith("http://mobile-api.example/pay/paypal.php?amount=10"));
	}

	@Test
	public void settingsMenuShowsTheAccountAndLeadsToPaymentsAndLanguages() throws Exception {
		setUp();
		act(new SetPositionAction(midlet(), "4"));
		assertEquals(Strings.texts[1], topBar());
		assertEquals(Strings.texts[117] + ":|" + Strings.texts[43] + "|" + Strings.texts[41] + "|" + Strings.texts[119]
				+ "|" + Strings.texts[96] + "|" + Strings.texts[9] + ":|" + Strings.texts[11] + "|" + Strings.texts[118]
				+ ":|France, Mobilia, Paris|" + Strings.texts[13] + ": " + TVMIDlet.getState().credentials.login + "|"
				+ Strings.texts[116], shown());

		// PayPal: its list with setup's PayPal text on a page; back to the menu.
		key(DOWN);
		press(FIRE);
		assertEquals("10 " + Strings.texts[46] + " - 5 EUR|25 " + Strings.texts[46] + " - 10 EUR|"
				+ Strings.texts[42], shown());
		assertEquals(Strings.texts[44] + ": Top up online.", page());
		key(FIRE);
		press(RIGHT_SOFT);
		assertEquals(Strings.texts[1], topBar());

		// The gift code row shows its form with no page.
		for (int i = 0; i < 3; i++) {
			key(DOWN);
		}
		press(FIRE);
		assertNull(page());
		press(RIGHT_SOFT);

		// The language row: the languages, the one in use selected; back to the menu.
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		press(FIRE);
		assertEquals(Strings.texts[11] + "|" + Strings.texts[98] + "|" + Strings.texts[10], shown());
		assertEquals(Strings.texts[11], selected());
		press(RIGHT_SOFT);
		assertEquals(Strings.texts[1], topBar());
	}

	@Test
	public void contactFormIsSentAndAnswered() throws Exception {
		setUp();
		act(new OptionsPageAction(midlet(), 1));
		press(LEFT_SOFT);
		assertEquals(Strings.texts[62], topBar());
		type(Commands.nameField, "Ann");
		for (int i = 0; i < 2; i++) {
			key(DOWN);
		}
		type(Commands.messageField, "Hello there");
		key(DOWN);
		key(FIRE);
		await("the answer", () -> popup() != null);
		assertEquals(Strings.texts[44] + ": Thank you Ann: your message of 11 characters has been received.", page());
		key(FIRE);
		// Back: the messages it was opened from.
		press(RIGHT_SOFT);
		assertEquals(Strings.texts[115], topBar());
	}

	@Test
	public void helpShowsTheHelpTextsAndLeadsToTheForm() throws Exception {
		setUp();
		act(new MenuBuildTask(midlet(), 0));
		assertEquals(Strings.texts[89], topBar());
		assertEquals(Strings.texts[89] + "|" + Strings.texts[62], shown());
		ScrollingPanel texts = (ScrollingPanel) press(FIRE);
		assertEquals(6, texts.getItems().size());
		assertEquals("Watching TV", get(texts.getItems().elementAt(0), "text"));
		assertEquals("Open TV, pick a folder, then a channel.", get(texts.getItems().elementAt(1), "text"));
		// The canvas's grey shows around the texts.
		assertEquals(0x666666, frame().getRGB(0, 100) & 0xffffff);
		// The texts are longer than the screen. DOWN pressed, released and pressed again while the first
		// press scrolls: one scroller runs.
		assertTrue(texts.getHeight2() > canvas().availableHeight());
		Display.getDisplay(midlet()).callSerially(() -> {
			texts.focusNext();
			texts.setRunning(false);
			texts.focusNext();
		});
		settle();
		int scrollers = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				scrollers += e.getClassName().equals(ScrollingPanel.class.getName()) && e.getMethodName().equals("run") ? 1 : 0;
			}
		}
		assertTrue(scrollers + " scrolling threads", scrollers <= 1);
		texts.setRunning(false);

		// Back to the help, then its contact form, and back again.
		press(RIGHT_SOFT);
		assertEquals(Strings.texts[89], topBar());
		key(DOWN);
		press(FIRE);
		assertEquals(Strings.texts[62], topBar());
		press(RIGHT_SOFT);
		assertEquals(Strings.texts[89] + "|" + Strings.texts[62], shown());
		// The help texts read before are shown again at once.
		key(UP);
		key(FIRE);
		assertTrue(screen() instanceof ScrollingPanel);
	}

	@Test
	public void messagesAreListedAndOpened() throws Exception {
		setUp();
		act(new OptionsPageAction(midlet(), 1));
		assertEquals(Strings.texts[115], topBar());
		assertEquals("Welcome|New channel|Tip", shown());
		key(FIRE);
		assertEquals("Welcome: Welcome, " + TVMIDlet.getState().credentials.login + "!", page());
		key(FIRE);
		key(DOWN);
		key(FIRE);
		assertEquals("New channel: Cartoon Club is on air.", page());
		key(FIRE);
		assertNull(popup());
	}
}
