/*
 * Drives the home grid with simulated keys, always starting from setUp. grid() builds four
 * ImageItem tiles, each bound to an action, lays them out in a 2 by 2 PagedGrid, puts it on the
 * canvas and waits for it to settle. The first test checks that buildHome throws at its licence
 * check once its image top bar is set, then walks the selection with the arrows and fires the
 * settings tile. The second builds a fresh grid for every key and starting tile, reaching the
 * start with RIGHT presses.
 */
package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static tv.TvHarness.*;

import java.util.Vector;

import org.junit.Test;

import tv.action.ActionBase;
import tv.action.BillingRequestAction;
import tv.action.LoadFolderTask;
import tv.action.OpenFolderTask;
import tv.action.SetPositionAction;
import tv.app.images.ImageCache;
import tv.app.screens.HomeScreen;
import tv.data.model.Folder;
import tv.store.Strings;
import tv.ui.image.ImageItem;
import tv.ui.widgets.PagedGrid;
import tv.ui.widgets.ScrollList;

/**
 * Job 9: the home grid. HomeScreen.buildHome stops at its licence check before the grid exists, so
 * the grid is built here from HomeScreen's four tiles, as it builds them, and driven by keys.
 */
public class HomeTest {

	@Test
	public void homeTilesMoveWithTheArrowsAndFireOpensTheSelectedTile() throws Exception {
		setUp();
		try {
			// Expected to throw a NullPointerException; the catch then shows that the top bar was
			// set before the refusal.
			HomeScreen.buildHome(midlet());
			fail("the licence check let the home screen pass");
		} catch (NullPointerException refused) {
			assertTrue(canvas().getTopBar() instanceof tv.ui.label.ImageItem);
		}
		PagedGrid grid = grid();
		// A whole-frame snapshot, compared after RIGHT to show that the canvas was repainted.
		int[] before = frame().getRGB(0, 0, 240, 320, null, 0, 240);
		key(RIGHT);
		assertEquals(1, grid.getSelectedIndex());
		int[] after = frame().getRGB(0, 0, 240, 320, null, 0, 240);
		assertTrue("the canvas shows the new tile", !java.util.Arrays.equals(before, after));
		// The indices are row-major: RIGHT took 0 to 1, DOWN takes 1 to 3, LEFT 3 to 2 and UP 2
		// back to 0.
		key(DOWN);
		assertEquals(3, grid.getSelectedIndex());
		key(LEFT);
		assertEquals(2, grid.getSelectedIndex());
		key(UP);
		assertEquals(0, grid.getSelectedIndex());
		// Index 1 is the second tile built, the one bound to SetPositionAction "4".
		key(RIGHT);
		key(FIRE);
		// The settings tile opens the main menu as screen 4, whose back key leads home.
		assertTrue(screen() instanceof ScrollList);
		assertEquals(4, TVMIDlet.getState().position);
	}

	@Test
	public void gridWrapsAtEveryEdgeAndPressesOnlyTheSelectedTile() throws Exception {
		setUp();
		int[] keys = { UP, DOWN, LEFT, RIGHT };
		// Rows follow the order of keys, columns the starting index; for example, LEFT from 0
		// wraps to 3, and UP from 0 goes to 2.
		int[][] next = { { 2, 3, 0, 1 }, { 2, 3, 0, 1 }, { 3, 0, 1, 2 }, { 1, 2, 3, 0 } };
		for (int k = 0; k < keys.length; k++) {
			for (int from = 0; from < 4; from++) {
				PagedGrid grid = grid();
				for (int i = 0; i < from; i++) {
					key(RIGHT);
				}
				key(keys[k]);
				assertEquals("key " + keys[k] + " from " + from, next[k][from], grid.getSelectedIndex());
				for (int i = 0; i < 4; i++) {
					// Only the tile just selected may have its pressed field set.
					assertEquals(i == next[k][from], get(grid.getItems().elementAt(i), "pressed"));
				}
			}
		}
		// Leaves the canvas with no screen once the loops are done.
		canvas().setScreen(null);
	}

	/** HomeScreen's tiles and grid, put on the canvas. */
	private static PagedGrid grid() throws Exception {
		TVMIDlet m = midlet();
		Vector items = new Vector();
		// The order of additions fixes the grid indices 0 to 3.
		tile(items, 101, 0, 3, 109, new OpenFolderTask(true, "0", m));
		tile(items, 8, 2, 5, 111, new SetPositionAction(m, "4"));
		Folder folder = new Folder();
		folder.url = "0";
		folder.title = Strings.texts[5];
		tile(items, 5, 1, 4, 110, new LoadFolderTask(m, folder, 1));
		tile(items, 69, 34, 35, 112, new BillingRequestAction(m, 1));
		PagedGrid grid = new PagedGrid(items, 2, 2, canvas().getWidth(), canvas().availableHeight());
		canvas().setScreen(grid);
		canvas().refresh();
		settle();
		assertSame(grid, screen());
		return grid;
	}

	private static void tile(Vector items, int label, int pressed, int normal, int label2, ActionBase target) {
		ImageCache images = ImageCache.getInstance();
		ImageItem item = new ImageItem(Strings.texts[label], images.getImage(pressed), images.getImage(normal),
				Strings.texts[label2]);
		item.setTarget(target);
		items.addElement(item);
	}
}
