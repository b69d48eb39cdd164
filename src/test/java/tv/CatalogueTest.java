package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.TvHarness.*;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import tv.action.ActionBase;
import tv.action.LoadFolderTask;
import tv.action.VideoPlayAction;
import tv.app.data.ItemList;
import tv.app.data.ItemState;
import tv.app.ui.items.Widget;
import tv.data.model.Folder;
import tv.data.model.Pair;
import tv.data.model.Video;
import tv.request.VideoListRequest;
import tv.store.Strings;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.Panel;

/** Jobs 15 and 16: the video catalogue, its pages, and a video's menu. */
public class CatalogueTest {

	/** The URLs the program handed to the platform (MicroEmulator reports each as a message). */
	static final Vector<String> platform = new Vector<String>();

	private static boolean watching;

	/** Signs in and sets up (TvHarness.setUp), then records what the program hands the platform. */
	static synchronized void setUpAndWatch() throws Exception {
		setUp();
		if (!watching) {
			watching = true;
			org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
				public void showMessage(int level, String title, String text, Throwable e) {
					platform.add(text);
				}
			});
		}
	}

	/** Runs an action as a row runs it (action code 0) and waits for the screen it builds. */
	static Panel act(ActionBase action) throws Exception {
		Panel before = screen();
		action.run();
		return awaitScreen(before);
	}

	/** Presses a key and waits for the new screen it leads to. */
	static Panel press(int key) throws Exception {
		Panel before = screen();
		key(key);
		return awaitScreen(before);
	}

	/** The texts of the rows on the canvas, separators left out. */
	static String shown() throws Exception {
		StringBuffer sb = new StringBuffer();
		Vector rows = rows();
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.elementAt(i);
			if (!(row instanceof SeparatorItem)) {
				sb.append(sb.length() > 0 ? "|" : "").append(text(row));
			}
		}
		return sb.toString();
	}

	/** A row's text: its label, or the subtitle of a row that has none. */
	static String text(Object row) throws Exception {
		String label = ((Widget) row).label;
		return label != null ? label : (String) get(row, "subtitle");
	}

	static String selected() throws Exception {
		return text(rows().elementAt(screen().getSelectedIndex()));
	}

	/** The first row of a 240 px wide picture with a pixel other than its top left one. */
	private static int firstInkedRow(int[] picture) {
		int i = 0;
		while (picture[i] == picture[0]) {
			i++;
		}
		return i / 240;
	}

	static String topBar() throws Exception {
		return (String) get(canvas().getTopBar(), "title");
	}

	/** Opens the catalogue's top folder as the home screen's videos tile does. */
	static void openCatalogue() throws Exception {
		setUpAndWatch();
		Folder top = new Folder();
		top.url = "0";
		top.title = Strings.texts[5];
		act(new LoadFolderTask(midlet(), top, 1));
	}

	@Test
	public void catalogueOpensFoldersPagesAndGoesBack() throws Exception {
		openCatalogue();
		ItemList list = TVMIDlet.getState().itemList;
		int depth = list.history.size();
		assertEquals("News|Sport|Cartoons|Trailer of the week", shown());

		// Cartoons holds 14 episodes: ten a page, the next page's link last.
		key(DOWN);
		key(DOWN);
		press(FIRE);
		assertEquals("Cartoons", topBar());
		assertEquals(depth + 1, list.history.size());
		assertTrue(shown().startsWith("Cartoon Club, episode 1|Cartoon Club, episode 2|"));
		assertTrue(shown().endsWith("|Cartoon Club, episode 10|11-14 >"));
		for (int i = 0; i < 10; i++) {
			key(DOWN);
		}
		press(FIRE);
		assertEquals("< 1-10|Cartoon Club, episode 11|Cartoon Club, episode 12|Cartoon Club, episode 13|"
				+ "Cartoon Club, episode 14", shown());
		assertEquals(2, list.page);
		assertEquals(depth + 1, list.history.size());
		press(FIRE);
		assertEquals(1, list.page);

		// A video's menu and back to the page it came from (RemoveLastItemAction).
		key(DOWN);
		press(FIRE);
		assertEquals("Cartoon Club, episode 2", list.video.title);
		assertEquals(depth + 2, list.history.size());
		press(RIGHT_SOFT);
		assertEquals(depth + 1, list.history.size());
		assertTrue(shown().endsWith("|11-14 >"));

		// Back a folder (LoadPreviousPageTask): the top folder again.
		press(RIGHT_SOFT);
		assertEquals("News|Sport|Cartoons|Trailer of the week", shown());
		assertEquals(depth, list.history.size());

		// An element of another type in a page is left out.
		Vector page = (Vector) parse(new VideoListRequest(new Hashtable(), midlet(), null, 18), "<videos total=\"3\">"
				+ "<element type=\"folder\" id=\"10\" name=\"News\"/><element type=\"separator\" id=\"1\" name=\"-\"/>"
				+ "<element type=\"video\" id=\"9001\" name=\"Trailer\"/></videos>");
		assertEquals(2, page.size());
		assertEquals("Trailer", ((Video) page.elementAt(1)).title);
	}

	@Test
	public void videoByIdPlaysInAChosenQualityAndKeepsItsFavourite() throws Exception {
		openCatalogue();
		act(new VideoPlayAction(midlet(), 0, "9001"));
		assertEquals("Trailer of the week", get(canvas().getHeader(), "text"));
		assertEquals(Strings.texts[65] + "|" + Strings.texts[31], shown());

		// Play: the free video's qualities (BuyInfoRequest, BillTask 20, ListScreen), then the player.
		press(FIRE);
		assertEquals("Low (960 KB)|Medium (1.9 MB)|High (3.8 MB)", shown());
		// The header's short text is centred on its background, which starts below the 1 px padding.
		int top = canvas().getTopBar().getHeight2() + 1, height = canvas().getHeader().getHeight2() - 1;
		Image centred = Image.createImage(240, height);
		centred.getGraphics().drawString(Strings.texts[73], 0, (height - Font.getFont(64, 0, 8).getHeight()) / 2, 20);
		int[] drawn = new int[240 * height];
		centred.getRGB(drawn, 0, 240, 0, 0, 240, height);
		assertEquals(firstInkedRow(drawn), firstInkedRow(frame().getRGB(0, top, 240, height, null, 0, 240)));
		key(DOWN);
		platform.clear();
		key(FIRE);
		await("the player's URL", () -> !platform.isEmpty());
		Pair pair = TVMIDlet.getState().pair;
		assertTrue(platform.toString(), platform.get(0).endsWith("http://api.tvservice.example/9001_2.3gp?user_id="
				+ pair.userId + "&user_key=" + pair.key + "&quality=2&client_type=java&query_type=getvid_ondemand"
				+ "&video_id=9001"));
		press(RIGHT_SOFT);
		assertEquals(Strings.texts[65] + "|" + Strings.texts[31], shown());

		// The favourite is kept by the service for this user: asked for again, the video has it.
		key(DOWN);
		press(FIRE);
		assertEquals(Strings.texts[65] + "|" + Strings.texts[50], shown());
		act(new VideoPlayAction(midlet(), 0, "9001"));
		assertEquals("1", TVMIDlet.getState().itemList.video.favorite);
		key(DOWN);
		press(FIRE);
		assertEquals(Strings.texts[65] + "|" + Strings.texts[31], shown());
	}

	@Test
	public void pricedVideoIsRefusedByTheUnpaidAccountAndStaysToBuy() throws Exception {
		openCatalogue();
		act(new VideoPlayAction(midlet(), 0, "1001"));
		assertEquals(Strings.texts[64] + "|" + Strings.texts[31], shown());
		assertEquals("0.50", get(rows().elementAt(0), "rightText"));
		key(FIRE);
		assertEquals(Strings.texts[72], popup().getMessage().body);
		// Yes: BuyInfoRequest; the billing stand-in refuses, and the refusal is the error page.
		key(LEFT_SOFT);
		await("the error page", () -> popup() != null && Strings.texts[23].equals(popup().getMessage().title));
		assertEquals(Strings.texts[23] + ": Morning News, part 1: 0.50 for this video. Your account holds 0: top up first.",
				MenuTest.page());
		key(FIRE);
		assertNull(popup());
		assertEquals("0", TVMIDlet.getState().itemList.video.downloadBuyed);
		assertEquals(Strings.texts[64] + "|" + Strings.texts[31], shown());
	}

	@Test
	public void pagesHaveLinksOnlyWhereThereIsMore() {
		ItemState state = new ItemState();
		state.page = 1;
		state.total = 10;
		assertFalse(state.hasPrevious());
		assertFalse(state.hasNext());
		state.total = 11;
		assertTrue(state.hasNext());
		assertEquals("11-11 >", state.nextTitle());
		state.page = 3;
		state.total = 30;
		assertTrue(state.hasPrevious());
		assertEquals("< 11-20", state.previousTitle());
		assertFalse(state.hasNext());
		state.total = 45;
		assertEquals("31-40 >", state.nextTitle());
	}
}
