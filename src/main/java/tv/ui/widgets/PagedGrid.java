/*
 * Lays out exactly four ImageItem cells as a two-by-two grid below a centered title and subtitle,
 * both taken from the selected cell. The constructor sizes each cell from the widget size, from
 * gaps relative to the canvas and from the static side margin. paint draws the header and then the
 * cells. The navigation methods move the selection, and setSelectedIndex mirrors it into the
 * cells' checked flags, so every item must also be Checkable, and Selectable for activation to run
 * a target.
 */
package tv.ui.widgets;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tv.TVMIDlet;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.Selectable;
import tv.ui.exception.IllegalLayoutException;
import tv.ui.image.ImageItem;

/**
 * Two-column grid panel of ImageItem cells, with the title and subtitle of the
 * selected cell drawn above the grid.
 */
public final class PagedGrid extends Panel {
	private Vector items;
	private int width;
	private int height; // total widget height including header
	private int columns;
	private int hGap;
	private int vGap;
	private int padding;
	/**
	 * Height left for the cells once both header text lines and three paddings are taken from
	 * height.
	 */
	private int contentHeight;
	private static int sideMargin;

	private boolean enabled;
	private static Font titleFont;
	private static Font subtitleFont;
	private static int titleColor;
	private static int subtitleColor;

	private int selectedIndex;

	public PagedGrid(Vector items, int x, int y, int width, int height) {
		this.contentHeight = 0;
		this.selectedIndex = 0;
		this.enabled = true;
		// Gaps and padding are 1.5 percent of the canvas size, truncated to int.
		this.hGap = (int) (0.015 * TVMIDlet.getCanvas().getWidth());
		this.vGap = (int) (0.015 * TVMIDlet.getCanvas().getHeight());
		this.padding = (int) (0.015 * TVMIDlet.getCanvas().getWidth());
		// A zero width or height and any item count other than four, including zero, are rejected.
		if (width == 0 || height == 0 || items.size() == 0
				|| items.size() != 4) {
			throw new IllegalLayoutException();
		}
		this.width = width;
		this.height = height;
		this.columns = 2;
		this.contentHeight = this.height - this.padding * 3
				- titleFont.getHeight() - subtitleFont.getHeight();
		// Worked example: on a 240-wide canvas with width 240, sideMargin is 14 and hGap is 3.
		// totalColWidth is then 212 and colWidth is (212 - 9) / 2 = 101, leaving one gap before,
		// one between and one after the two columns.
		int totalColWidth = this.width - (sideMargin << 1);
		int colWidth = (totalColWidth - this.hGap * (this.columns + 1))
				/ this.columns;
		// Three vertical gaps (above, between and below the two rows) are removed before halving.
		int rowHeight = (this.contentHeight - this.vGap * 3) / 2;
		this.items = items;
		for (int i = 0; i < this.items.size(); ++i) {
			ImageItem item = (ImageItem) this.items.elementAt(i);
			item.width = colWidth;
			item.height = rowHeight;
		}
		// Unchecks index 0 and then checks it again, so the first cell starts checked.
		this.setSelectedIndex(0);
	}

	public final void paint(Graphics graphics, int xOffset, int yAnchor) {
		if (this.enabled) {
			int curY = yAnchor + this.padding;
			ImageItem selItem = (ImageItem) this.items
					.elementAt(this.selectedIndex);
			graphics.setFont(titleFont);
			graphics.setColor(titleColor);
			graphics.drawString(selItem.label,
					(graphics.getClipWidth() - titleFont
							.stringWidth(selItem.label)) / 2, curY, 20);
			curY += titleFont.getHeight() + this.padding;
			graphics.setFont(subtitleFont);
			graphics.setColor(subtitleColor);
			graphics.drawString(selItem.subtitle,
					(graphics.getClipWidth() - subtitleFont
							.stringWidth(selItem.subtitle)) / 2, curY, 20);
			curY += subtitleFont.getHeight() + this.padding;
			int curColumn = 1;
			int curRow = 1;
			for (int i = 0; i < this.items.size(); ++i) {
				ImageItem currentItem = (ImageItem) this.items.elementAt(i);
				// Cells are placed from the left edge; xOffset is not applied
				int cellX = sideMargin + this.hGap * curColumn
						+ (curColumn - 1) * currentItem.width;
				int cellY = curY + this.vGap * curRow
						+ (curRow - 1) * currentItem.getHeight();
				// After every second cell the row advances and the column resets to 1, giving the
				// order 0 1 over 2 3.
				if ((i + 1) % this.columns == 0) {
					++curRow;
					curColumn = 1;
				} else {
					++curColumn;
				}
				currentItem.paint(graphics, cellX, cellY);
			}
		}
	}

	public final boolean activateSelected() {
		if (this.items.elementAt(this.selectedIndex) instanceof Selectable
				&& ((Selectable) this.items.elementAt(this.selectedIndex))
						.getTarget() != null) {
			return ((Selectable) this.items.elementAt(this.selectedIndex))
					.getTarget().run();
		}
		return false;
	}

	public final boolean focusNext() {
		// Down moves two places and wraps within the column: 0 goes to 2, 2 goes to 2 + 2 - 4 = 0,
		// 1 goes to 3 and 3 goes to 1.
		int next = this.selectedIndex + this.columns > this.items.size() - 1 ? this.selectedIndex
				+ this.columns - this.items.size()
				: this.selectedIndex + this.columns;
		this.setSelectedIndex(next);
		return true;
	}

	public final boolean moveLeft() {
		// Left and right step through the four cells in order and wrap at both ends, so left from
		// 0 reaches 3.
		int prev = this.selectedIndex == 0 ? this.items.size() - 1
				: this.selectedIndex - 1;
		this.setSelectedIndex(prev);
		return true;
	}

	public final boolean moveRight() {
		int next = this.selectedIndex == this.items.size() - 1 ? 0
				: this.selectedIndex + 1;
		this.setSelectedIndex(next);
		return true;
	}

	public final boolean focusPrevious() {
		// Up mirrors down: 0 goes to 4 - (2 - 0) = 2, and 3 goes to 1.
		int prev = this.selectedIndex - this.columns < 0 ? this.items.size()
				- (this.columns - this.selectedIndex) : this.selectedIndex
				- this.columns;
		this.setSelectedIndex(prev);
		return true;
	}

	/**
	 * The previously selected cell is unchecked before the new one is checked, so these calls move
	 * a single checked mark.
	 */
	private void setSelectedIndex(int n) {
		((Checkable) this.items.elementAt(this.selectedIndex)).setChecked(false);
		this.selectedIndex = n;
		((Checkable) this.items.elementAt(this.selectedIndex)).setChecked(true);
	}

	public final int getHeight2() {
		return this.height;
	}

	public final Vector getItems() {
		return this.items;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	static {
		// Runs at class load and reads the canvas width, so the canvas must exist before PagedGrid
		// is first used; the constructor relies on these fonts and on the margin.
		PagedGrid.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		PagedGrid.titleColor = 16711680;
		PagedGrid.subtitleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		PagedGrid.subtitleColor = 16777215;
		PagedGrid.sideMargin = (int) (0.06 * TVMIDlet.getCanvas().getWidth());
	}
}
