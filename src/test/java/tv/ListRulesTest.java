package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import tv.event.EmptyMessage;
import tv.event.EventBus;
import tv.event.Handler;
import tv.event.TextMessage;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;

/** The list rules every screen rests on: ScrollList's selection and window, EventBus's delivery. */
public class ListRulesTest {

	/** The selected index and the window's first and last pixel, as "selected top..bottom". */
	private static void assertWindow(ScrollList list, int selected, int top, int bottom) throws Exception {
		assertEquals(selected + " " + top + ".." + bottom, list.getSelectedIndex() + " "
				+ TvHarness.get(list, "scrollTop") + ".." + TvHarness.get(list, "scrollBottom"));
	}

	@Test
	public void scrollListSelectsRowsOnlyAndMovesItsWindowAtTheEnds() throws Exception {
		TvHarness.start();
		// Four rows of height h, each after a 1 px separator; the window holds two rows and more.
		int h = new IconTextItem2("row", 0).getHeight();
		ScrollList list = new ScrollList(2 * h + 3);
		Vector<IconTextItem2> rows = new Vector<IconTextItem2>();
		list.addItem(new SeparatorItem());
		for (int i = 0; i < 4; i++) {
			rows.add(new IconTextItem2("row " + i, 0));
			list.addItem(rows.lastElement());
			list.addItem(new SeparatorItem());
		}
		assertEquals(4 * h + 5, list.getHeight2());
		assertWindow(list, 1, 0, 2 * h + 2);
		assertTrue(rows.get(0).isSelected());

		// Down: the next row, past the separator; the window moves once a row's bottom leaves it.
		list.focusNext();
		assertWindow(list, 3, 0, 2 * h + 2);
		assertTrue(rows.get(1).isSelected());
		assertFalse(rows.get(0).isSelected());
		list.focusNext();
		assertWindow(list, 5, h, 3 * h + 2);
		list.focusNext();
		list.focusNext();
		assertWindow(list, 7, 2 * h + 1, 4 * h + 3);

		// Up: the window follows a row's top; back on the first row it shows the list's top.
		list.focusPrevious();
		assertWindow(list, 5, 2 * h + 1, 4 * h + 3);
		list.focusPrevious();
		assertWindow(list, 3, h + 2, 3 * h + 4);
		list.focusPrevious();
		list.focusPrevious();
		assertWindow(list, 1, 0, 2 * h + 2);
		assertTrue(rows.get(0).isSelected());
	}

	@Test
	public void eventBusDeliversOnlyTheExactClassSubscribed() {
		EventBus bus = new EventBus();
		final Vector<Object> got = new Vector<Object>();
		Handler handler = new Handler() {
			public void handle(Object message) {
				got.add(message);
			}
		};
		bus.subscribe(handler, TextMessage.class);
		bus.subscribe("no handler", TextMessage.class);
		TextMessage exact = new TextMessage("exact");
		bus.publish(exact);
		bus.publish(new TextMessage("a subclass") {
		});
		bus.publish(new EmptyMessage());
		assertEquals(1, got.size());
		assertTrue(got.get(0) == exact);
	}
}
