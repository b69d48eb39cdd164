/*
 * Read-only text view that stacks TextBlock entries and scrolls them on a background thread.
 * addItem assigns each block its top offset. focusNext and focusPrevious set a direction and start
 * the thread when none is alive; run then moves scrollOffset 10 pixels per step and refreshes the
 * canvas until the content end or the top is reached. paint draws only the blocks that overlap the
 * window from scrollOffset to scrollOffset + viewportHeight, and activation and left/right return
 * false.
 */
package tv.ui.widgets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tv.TVMIDlet;
import tv.ui.item.text.TextBlock;

public final class ScrollingPanel extends Panel implements Runnable {
	
	private Vector items;
	
    /**
     * 0 scrolls down and 1 scrolls up; it is read and written under the object lock because the
     * scroller thread and key handling both use it.
     */
    private int direction;
    
    private int viewportHeight;
    private int scrollOffset;
    private int contentHeight;
    
    private boolean running;
    private boolean enabled;
    private Thread scroller;
    
    public ScrollingPanel(int height) {
        this.enabled = true;
        this.running = true;
        this.viewportHeight = height;
        this.scrollOffset = 0;
        this.contentHeight = 0;
        this.items = new Vector();
    }

    private synchronized int getDirection() {
        return this.direction;
    }

    private synchronized void setDirection(int newDirection) {
        this.direction = newDirection;
    }

	public final void run() {
        while (this.isRunning()) {
			switch (getDirection()) {
			case 0:
				// Stops once the window bottom reaches the content end, possibly past it: with
				// content 105 and viewport 50, the offsets go 0, 10, ... 60 and stop at 60.
				// Content no taller than the viewport stops at once.
				if (scrollOffset + viewportHeight >= contentHeight) {
					setRunning(false);
				} else {
					scrollOffset += 10;
				}
				break;
			case 1:
				if (scrollOffset <= 0) {
					setRunning(false);
				} else {
					scrollOffset -= 10;
				}
				break;
			}
			TVMIDlet.getCanvas().refresh();
			try {
				// Each step waits 100 ms, giving about 100 pixels per second; an exception only
				// ends the wait early.
				Thread.sleep(90 + 10);
			} catch (Exception exception) {
			}

		}
    }

	private synchronized boolean isRunning() {
		return this.running;
	}

	public final synchronized void setRunning(boolean running) {
		this.running = running;
	}

	public final void paint(Graphics graphics, int x, int y) {
        int k = 0;
        int l = 0;
        int k2;
        for (l = 0; l < this.items.size(); l++) {
            TextBlock ss = (TextBlock)this.items.elementAt(l);
            // Blocks entirely above the offset are skipped, and the first block starting at or
            // below the window bottom ends drawing, since tops increase in add order.
            if (ss.height + ss.top < this.scrollOffset) {
                continue;
            }
            if (ss.top >= this.viewportHeight + this.scrollOffset) {
                return;
            }
            // The block top is shifted by the scroll offset plus a 5 pixel inset; multi-line
            // blocks advance the font height plus 3 for each line.
            k = y - this.scrollOffset + ss.top + 5;
            graphics.setColor(ss.color);
            graphics.setFont(ss.font);
            if (ss.lines != null) {
                for (k2 = 0; k2 < ss.lines.size(); k2++) {
                    graphics.drawString((String)ss.lines.elementAt(k2), 0 + 5, k, 20);
                    k += 3 + ss.font.getHeight();
                }
                continue;
            }
            // Single-line text is centered within the 5 pixel side margins
            graphics.drawString(ss.text, ((graphics.getClipWidth() - 10) - ss.font.stringWidth(ss.text)) / 2 + 5, k, 20);
        }
    }
	
	

	/**
	 * top holds the block's top y. Heights of 20 and 30 give tops 0 and 20 and a
	 * contentHeight of 50.
	 */
	public final void addItem(TextBlock block) {
		block.top = contentHeight;
		this.contentHeight += block.height;	
		this.items.addElement(block);
	}

	public final boolean activateSelected() {	
		return false;
	}

	/**
	 * running is set before the thread starts so the loop does not exit at once. A thread still
	 * running from an earlier key picks up the new direction, and no second one starts.
	 */
	public final boolean focusNext() {
		setRunning(true);
		setDirection(0);
		if (scroller == null || !scroller.isAlive()) {
			(scroller = new Thread(this)).start();
		}
		return true;
	}

	public final boolean focusPrevious() {
		setRunning(true);
		setDirection(1);
		if (scroller == null || !scroller.isAlive()) {
			(scroller = new Thread(this)).start();
		}
		return true;
	}

	public final boolean moveLeft() {
		
		return false;
	}

	public final boolean moveRight() {
		return false;
	}

	public final Vector getItems() {
		return this.items;
	}

	public final int getSelectedIndex() {
		return 0;
	}

	public final int getHeight2() {
		return this.contentHeight;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


}
