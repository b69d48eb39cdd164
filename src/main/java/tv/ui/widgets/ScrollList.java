/*
 * Vertical list panel that stacks ListItem rows by a running offset, keeps one Checkable row
 * selected and tracks a viewport window of viewportHeight pixels from scrollTop to scrollBottom.
 * addItem gives each row its top offset through setPadding. focusNext and focusPrevious move the
 * selection and shift the window so the selected row fits, and paint draws the rows whose offsets
 * fall inside that window. Left and right go to toggle and icon rows, and activation runs the
 * selected row's target.
 */
package tv.ui.widgets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tv.action.PagedListAction;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.ListItem;
import tv.app.ui.items.Selectable;
import tv.app.ui.items.Widget;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.ToggleItem;

public final class ScrollList extends Panel {
	
	private Vector items;

    /**
     * Sum of the heights of all accepted rows, which is also the top offset of the next row.
     */
    public int totalHeight;
    private int viewportHeight;
    
    /**
     * Inclusive pixel range of the content shown; every method here keeps scrollBottom - scrollTop
     * equal to viewportHeight - 1.
     */
    private int scrollTop;
    private int scrollBottom;
    private boolean enabled = true;
    /**
     * -1 means nothing is selected yet; the focus and left/right methods do nothing in that state.
     */
    private int selectedIndex = -1;

    public ScrollList(int viewportHeight) {
        this.items = new Vector();
        this.viewportHeight = viewportHeight;
        totalHeight = 0;
        scrollTop = 0;
        scrollBottom = viewportHeight - 1;
    }

    /**
     * Moves the selection down i times; a zero or negative i does nothing.
     */
    public final void scrollBy(int i) {
        for (int j = 0; j < i; ++j) {
            this.focusNext();
        }
    }
    
    public final boolean activateSelected() {
        if (selectedIndex != -1 && items.elementAt(selectedIndex) instanceof Selectable && ((Selectable) items.elementAt(selectedIndex)).getTarget() != null) {
            return ((Selectable) items.elementAt(selectedIndex)).getTarget().run();
        }
        return false;
    }

    public final void addItem(ListItem newItem) {
        // Skip adding if the span exceeds the viewport
        if (newItem.getHeight() > viewportHeight) {
        	// A rejected row gets no offset and does not add to totalHeight, so the next row takes
        	// its place.
        	return;
        }

        // Position the new item based on current total height
        newItem.setPadding(totalHeight);

        // Increase total height by the item's span
        totalHeight += newItem.getHeight();

        // Add the item to the list
        this.items.addElement(newItem);

        // If this is the first selectable item, select it
        if (selectedIndex == -1 && newItem instanceof Checkable) {
            this.setSelectedIndex(this.items.size() - 1);
        }
    }
    
    public final Vector getItems() {
        return this.items;
    }

	public final boolean focusNext() {
		// Requires the selected row to be checked; setSelectedIndex checks it, so this holds after
		// any selection made here.
		if (this.items.size() > 0 && selectedIndex != -1
				&& ((Checkable) this.items.elementAt(selectedIndex))
						.isChecked()) {

			int i;
			// Identify the index i, of the next Checkable item
			for (i = selectedIndex + 1; i < this.items.size(); i++) {
				// If no later Checkable row exists, the selection stays put, and the checks below
				// only re-fit the current row.
				if (this.items.elementAt(i) instanceof Checkable) {
					this.setSelectedIndex(i);
					break;
				}
			}

			// A certain element within the viewport is selected; check whether
			// the corresponding item bottom is crossing the scrolling bottom

			if ((((ListItem) this.items.elementAt(selectedIndex)).getPadding()
					+ ((ListItem) this.items.elementAt(selectedIndex))
							.getHeight() - 1) > scrollBottom) {

				scrollBottom = ((ListItem) this.items.elementAt(selectedIndex))
						.getPadding()
						+ ((ListItem) this.items.elementAt(selectedIndex))
								.getHeight() - 1;
				scrollTop = scrollBottom - viewportHeight + 1;
			}

			// Check whether the corresponding item top is crossing the scrolling
			// top
			if (((ListItem) this.items.elementAt(selectedIndex)).getPadding() < scrollTop) {

				scrollTop = ((ListItem) this.items.elementAt(selectedIndex))
						.getPadding();
				scrollBottom = scrollTop + viewportHeight - 1;
			}
		}
		return true;
	}

	public final boolean focusPrevious() {
		if (this.items.size() > 0 && selectedIndex != -1
				&& ((Checkable) this.items.elementAt(selectedIndex))
						.isChecked()) {

			int i;
			int counter = 0; // It counts the Checkable items preceding the
								// selected item

			// Identify the index i, of the previous Checkable item
			for (i = selectedIndex - 1; i >= 0; i--) {
				if (this.items.elementAt(i) instanceof Checkable) {
					this.setSelectedIndex(i);
					break;
				}
			}

			// A certain element within the viewport is selected; check whether
			// the corresponding item bottom is crossing the scrolling bottom
			if ((((ListItem) this.items.elementAt(selectedIndex)).getPadding()
					+ ((ListItem) this.items.elementAt(selectedIndex))
							.getHeight() - 1) > scrollBottom) {

				scrollBottom = ((ListItem) this.items.elementAt(selectedIndex))
						.getPadding()
						+ ((ListItem) this.items.elementAt(selectedIndex))
								.getHeight() - 1;
				scrollTop = scrollBottom - viewportHeight + 1;
			}

			// Check whether the corresponding item top is crossing the scrolling
			// top
			if (((ListItem) this.items.elementAt(selectedIndex)).getPadding() < scrollTop) {

				scrollTop = ((ListItem) this.items.elementAt(selectedIndex))
						.getPadding();
				scrollBottom = scrollTop + viewportHeight - 1;
			}

			// Count the Checkable items preceding the selected item
			for (i = selectedIndex - 1; i >= 0; i--) {
				if (this.items.elementAt(i) instanceof Checkable)
					counter++;
			}

			// If counter is 0, then the selected item is the first one
			if (counter == 0) {
				scrollTop = 0;
				scrollBottom = viewportHeight - 1;
			}
		}
		return true;
	}

	public final boolean moveLeft() {
		// On an expanded ToggleItem this steps its index back, wrapping from 0 to the last child;
		// the result is false in every case.
		if (this.items.size() > 0 && selectedIndex != -1
				&& this.items.elementAt(selectedIndex) instanceof ToggleItem) {

			ToggleItem toggle = ((ToggleItem) this.items.elementAt(selectedIndex));

			if (toggle.isExpanded()) {
				int count = toggle.getChildren().size();
				int idx = toggle.getIndex();
				idx
						= (idx - 1) < 0 ? count - 1 : idx - 1;
				toggle.setIndex(idx);
			}
			return false;
		}
		return false;
	}

	public final boolean moveRight() {
		if (this.items.size() > 0 && selectedIndex != -1) {

			if (this.items.elementAt(selectedIndex) instanceof ToggleItem) {
				// The cast requires a ToggleItem's target to be a PagedListAction, and the result
				// of its advancePage is returned.
				return ((PagedListAction) ((ToggleItem) this.items
						.elementAt(selectedIndex)).getTarget()).advancePage();
			} else if (this.items.elementAt(selectedIndex) instanceof IconTextItem) {
				IconTextItem ti = (IconTextItem) this.items
						.elementAt(selectedIndex);
				return ti.getTarget().run();
			}
		}
		return false;
	}

	public final int getHeight2() {
		return this.totalHeight;
	}

	public final void paint(Graphics graphics, int xAnchor, int yAnchor) {
		if (this.enabled) {

			// Rows are drawn at yAnchor plus their offset minus scrollTop, always at x 0, and
			// xAnchor is not used.
			int scroll = yAnchor - this.scrollTop;
			int topIndex = 0;
			int bottomIndex = 0;

			// Focused marks visibility here: every row is cleared, and only the rows drawn below
			// are set again.
			for (int i = 0; i < this.items.size(); i++) {
				((ListItem) this.items.elementAt(i)).setFocused(false);

			}

			// The first pass looks for a row whose top equals scrollTop exactly; the focus methods
			// align the window to a row's top or bottom edge, which is what the two passes search
			// for.
			for (int i = 0; i < this.items.size(); i++) {
				if (((ListItem) this.items.elementAt(i)).getPadding() == this.scrollTop) {
					topIndex = i;
					break;
				} else {
					topIndex = -1;
				}
			}

			if (topIndex != -1) {

				// Draws forward from that row while each row starts before scrollBottom, so a row
				// starting inside the window may extend past it.
				for (int i = topIndex; i < this.items.size(); i++) {
					Widget w = ((ListItem) this.items.elementAt(i));
					if (((ListItem) this.items.elementAt(i)).getPadding() < this.scrollBottom) {
						w.paint(graphics, 0, scroll);
						w.setFocused(true);
					} else {
						w.setFocused(false);
					}
				}
				return;
			}

			// Fallback for a window aligned by its bottom: find the row ending exactly at
			// scrollBottom and draw backward while rows end below scrollTop. If neither pass
			// matches, nothing is drawn.
			for (int i = 0; i < this.items.size(); i++) {
				if ((((ListItem) this.items.elementAt(i)).getPadding() + ((ListItem) this.items
						.elementAt(i)).getHeight()
						- 1 == this.scrollBottom)) {
					bottomIndex = i;
					break;
				} else {
					bottomIndex = -1;
				}
			}

			if (bottomIndex != -1) {
				for (int i = bottomIndex; i >= 0; i--) {
					Widget w = ((ListItem) this.items.elementAt(i));
					if ((((ListItem) this.items.elementAt(i)).getPadding()
							+ w.getHeight() - 1) > this.scrollTop) {
						w.paint(graphics, 0, scroll);
						w.setFocused(true);
					} else {
						w.setFocused(false);
					}
				}
				return;
			}
		}
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final void setSelectedIndex(int n) {
		// elementAt(n) is evaluated before n >= 0, so n must be in range; selectedIndex is updated
		// even when the row is not Checkable.
		if (this.items.elementAt(n) instanceof Checkable && n >= 0) {
			if ((this.selectedIndex >= 0)) {
				((Checkable) this.items.elementAt(this.selectedIndex))
						.setChecked(false);
			}
			((Checkable) this.items.elementAt(n)).setChecked(true);
		}
		this.selectedIndex = n;
	}

	public final boolean isEnabled() {

		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}
}
