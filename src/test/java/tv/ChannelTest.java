package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tv.TvHarness.*;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import tv.action.OpenFolderTask;
import tv.app.data.BlocksState;
import tv.app.media.resources.ResourcePack;
import tv.app.ui.items.Widget;
import tv.app.ui.items.popup.ChatPage;
import tv.data.model.Epg;
import tv.data.model.ItemList;
import tv.request.SubscribeChannelRequest;
import tv.store.Strings;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.LabeledIconItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.Panel;

/**
 * Jobs 10 to 14: a folder's channels, a channel's detail, watching it, subscribing to it, its
 * programmes and its videos. Each starts behind the home screen's licence check, from the folder
 * the home screen's TV tile opens (OpenFolderTask), and goes on with keys on the canvas.
 */
public class ChannelTest {

	/** The Sport folder of the stub's data: Sport One (free, id 201) and Stadium (paid, 202). */
	private static final String SPORT = "2";

	/** Opens a folder that is not loaded yet, as the TV tile does, up to its channel list. */
	private static Panel openFolder(String id) throws Exception {
		setUp();
		while (popup() != null) {
			dismiss();
		}
		if (TVMIDlet.getResources() != null) {
			TVMIDlet.getResources().quit();
		}
		TVMIDlet.getState().channelState.getFolder(id).loaded = false;
		Panel before = screen();
		new OpenFolderTask(true, id, midlet()).run();
		return awaitScreen(before);
	}

	/** Sport One's detail screen, through its row's left soft key. */
	private static Panel openDetail() throws Exception {
		Panel list = openFolder(SPORT);
		key(LEFT_SOFT);
		return awaitScreen(list);
	}

	private static Object title() throws Exception {
		return get(canvas().getTopBar(), "title");
	}

	private static String label(Object row) {
		return ((Widget) row).label;
	}

	@Test
	public void aFolderListsItsChannelsAndAFreeChannelOpensItsDetail() throws Exception {
		Vector rows = openFolder(SPORT).getItems();
		ItemList folder = TVMIDlet.getState().channelState.getFolder(SPORT);
		assertTrue(folder.loaded);
		assertEquals(2, folder.items.size());
		assertEquals(folder.title, title());
		assertEquals(4, rows.size());
		assertTrue(rows.get(0) instanceof SeparatorItem);
		assertEquals("Sport One", label(rows.get(1)));
		assertTrue(rows.get(2) instanceof SeparatorItem);
		assertEquals("Stadium", label(rows.get(3)));

		// The paid row offers no detail key; the free one does, on the left soft key.
		key(DOWN);
		assertNull(get(softKeys(), "caption"));
		key(LEFT_SOFT);
		assertSame(rows, rows());
		key(UP);
		assertEquals(Strings.texts[36], get(softKeys(), "caption"));
		key(LEFT_SOFT);
		assertEquals("201", TVMIDlet.getState().channelState.channel.id);
		assertEquals("Sport One", get(canvas().getHeader(), "title"));
		Vector detail = rows();
		assertEquals(Strings.texts[36], label(detail.get(0)));
		assertEquals(Strings.texts[30], label(detail.get(2)));
		assertEquals(Strings.texts[108], label(detail.get(4)));
		assertEquals(Strings.texts[99], label(detail.get(6)));
	}

	@Test
	public void watchingShowsTheChannelsPictureAndLeavingStopsItsLoader() throws Exception {
		openFolder(SPORT);
		key(FIRE);
		await("the first picture", () -> TVMIDlet.getDict() != null && TVMIDlet.getDict().image != null);
		ResourcePack pack = TVMIDlet.getResources();
		assertEquals(201, pack.channelId);
		Thread loader = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				loader = e.getClassName().equals(ResourcePack.class.getName()) ? t : loader;
			}
		}
		assertTrue("the picture's loading thread runs", loader != null && loader.isAlive());

		// The stub draws Sport One's picture in 30a040 with a darker band and the request number.
		BufferedImage first = copy(frame());
		int y = 0;
		while (y < 320 && (first.getRGB(230, y) & 0xffffff) != 0x30a040) {
			y++;
		}
		assertTrue("the picture is on the canvas", y < 320);
		int middle = y + pack.getHeight() / 2;
		Object shown = TVMIDlet.getDict().image;
		key(FIRE);
		await("the next picture", () -> TVMIDlet.getDict() != null && TVMIDlet.getDict().image != shown);
		BufferedImage next = frame();
		assertFalse(Arrays.equals(first.getRGB(0, middle, 240, 1, null, 0, 240),
				next.getRGB(0, middle, 240, 1, null, 0, 240)));

		// Leaving the picture (right soft key) quits the pack: nothing is drawn, the loader ends.
		key(RIGHT_SOFT);
		assertNull(TVMIDlet.getResources());
		assertNull(TVMIDlet.getDict());
		loader.join(5000);
		assertFalse(loader.isAlive());
		assertEquals("Sport One", get(canvas().getHeader(), "title"));
	}

	@Test
	public void subscribingToAPaidChannelAnswersUnpaid() throws Exception {
		openFolder(SPORT);
		key(DOWN);
		key(FIRE);
		await("Stadium's player", () -> TVMIDlet.getResources() != null);
		key(RIGHT_SOFT);
		Object subscribe = rows().get(0);
		assertTrue(subscribe instanceof LabeledIconItem);
		assertEquals(Strings.texts[29], get(subscribe, "subtitle"));

		key(FIRE);
		assertTrue(popup() instanceof ChatPage);
		TVMIDlet.getState().balance = null;
		key(LEFT_SOFT);
		await("the answer", () -> popup() != null && !(popup() instanceof ChatPage));
		assertTrue(popup().getMessage().body.contains("Stadium"));
		assertEquals("0", TVMIDlet.getState().balance.value);
		assertEquals("0", TVMIDlet.getState().channelState.channel.subscribeBalance);
		assertEquals(Strings.texts[29], get(rows().get(0), "subtitle"));
		key(FIRE);
		assertNull(popup());

		// A reply with no channel: its message is shown and the balance kept.
		reply(new SubscribeChannelRequest(new Hashtable(), midlet(), 0), "<subscribe message=\"Subscribed\"/>");
		await("the message", () -> popup() != null);
		assertEquals("Subscribed", popup().getMessage().body);
		assertEquals("0", TVMIDlet.getState().channelState.channel.subscribeBalance);
		key(FIRE);
	}

	@Test
	public void aChannelsProgrammesByDateAndBlock() throws Exception {
		Panel detail = openDetail();
		key(DOWN);
		key(FIRE);
		Vector rows = awaitScreen(detail).getItems();
		BlocksState blocks = TVMIDlet.getState().blocks;
		String today = blocks.date;
		// Sport One's two shows, in the order of their start in the zone.
		assertEquals(2, blocks.blocks.size());
		assertEquals(3, rows.size());
		assertEquals(((Epg) blocks.blocks.get(0)).start, label(rows.get(0)));
		assertEquals("Sport One", title());

		// The guide lists ten dates from two days back, today third; the first loads its blocks.
		Panel list = screen();
		key(LEFT_SOFT);
		Vector dates = awaitScreen(list).getItems();
		assertEquals(20, dates.size());
		assertTrue(label(dates.get(4)).endsWith(" - " + Strings.texts[59]));
		Panel guide = screen();
		key(FIRE);
		awaitScreen(guide);
		DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		assertEquals(LocalDate.parse(today, dmy).minusDays(2).format(dmy), TVMIDlet.getState().blocks.date);

		// A block's elements: its name, then its videos, with the block's time span on top.
		Panel day = screen();
		key(FIRE);
		rows = awaitScreen(day).getItems();
		blocks = TVMIDlet.getState().blocks;
		Epg block = (Epg) blocks.blocks.get(0);
		assertSame(block, blocks.selected);
		assertEquals(block.start + " - " + ((Epg) blocks.blocks.get(1)).start, get(canvas().getHeader(), "text"));
		assertEquals(block.name, label(rows.get(0)));
		assertEquals(1 + 2 * (block.entries.size() - 1), rows.size());
		assertTrue(rows.get(2) instanceof IconTextItem);
	}

	@Test
	public void aChannelsNextAndLastVideos() throws Exception {
		openDetail();
		// Sport One's videos: four of its 10:00 show (UTC), one of its 16:00 show.
		int now = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
		int next = (now < 600 ? 4 : 0) + (now < 960 ? 1 : 0);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		await("the next videos", () -> Strings.texts[108].equals(titleOrNull()));
		assertEquals(next, TVMIDlet.getState().channelState.videos.size());
		assertEquals(next == 0 ? 0 : 2 * next - 1, screen() == null ? 0 : rows().size());

		key(RIGHT_SOFT);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		await("the last videos", () -> Strings.texts[99].equals(titleOrNull()));
		assertEquals(5 - next, TVMIDlet.getState().channelState.videos.size());
		assertEquals(next == 5 ? 0 : 2 * (5 - next) - 1, screen() == null ? 0 : rows().size());
	}

	private static Object titleOrNull() {
		try {
			return title();
		} catch (Exception e) {
			return null;
		}
	}
}
