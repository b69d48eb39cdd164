package tv.app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tv.TVMIDlet;
import tv.a.graphics.TextLabel;

/**
 * Holds the canvas's text sprites in layers: 0 the pop-up page, 1 the list rows, 2 the bars. Its
 * thread moves the scrolling sprites and repaints the canvas while active; while the pop-up layer
 * holds a sprite, the layers below it stand still.
 */
public final class FocusHolder implements Runnable {
    private static final long TICK = 150L;

    public volatile boolean active = true;
    private Vector[] layers = new Vector[]{new Vector(), new Vector(), new Vector()};
    private boolean moving = true;

    public FocusHolder() {
        new Thread(this).start();
    }

    public synchronized void add(TextLabel label, int layer) {
        if (label != null && !layers[layer].contains(label)) {
            layers[layer].addElement(label);
        }
    }

    public synchronized void remove(TextLabel label, int layer) {
        layers[layer].removeElement(label);
    }

    /**
     * Takes a dismissed pop-up's sprite out of its layer, so the layers below move again.
     */
    public void restore(TextLabel label, int layer) {
        remove(label, layer);
    }

    /**
     * Paints the focused sprites of a layer; animate says whether they may move until the next
     * paint.
     */
    public synchronized void paintLayer(Graphics g, int layer, boolean animate) {
        moving = animate;
        for (int i = 0; i < layers[layer].size(); i++) {
            TextLabel label = (TextLabel) layers[layer].elementAt(i);
            if (label.focused) {
                label.paint(g);
            }
        }
    }

    private synchronized boolean step() {
        if (!moving) {
            return false;
        }
        boolean moved = false;
        for (int layer = 0; layer < layers.length; layer++) {
            if (layer > 0 && !layers[0].isEmpty()) {
                break;
            }
            for (int i = 0; i < layers[layer].size(); i++) {
                TextLabel label = (TextLabel) layers[layer].elementAt(i);
                if (label.focused && label.step()) {
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void run() {
        while (active) {
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException ex) {
            }
            if (active && step() && TVMIDlet.getCanvas() != null) {
                TVMIDlet.getCanvas().repaint();
            }
        }
    }
}
