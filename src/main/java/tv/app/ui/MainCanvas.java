/*
 * Full-screen Canvas that lays out a stack of optional bars (top bar, header, content panel,
 * footer, soft keys), queues popup pages and draws a busy animation. Pages added with addPopup
 * wait in pending. getPopup promotes the head to current, stashing the canvas soft keys in the
 * page and showing the page's own; dismissPopup restores them and drops the head. Key presses go
 * to the content panel, the resource pack or the soft key actions depending on busy state and
 * which popup is open, and most end with refresh, which repaints. A background thread started by
 * showLoading steps through the loading frames while busy is set.
 */
package tv.app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.ActionBase;
import tv.app.core.FocusHolder;
import tv.app.device.DeviceInfo;
import tv.app.images.ImageCache;
import tv.store.Strings;
import tv.app.ui.items.popup.BasePage;
import tv.app.ui.items.popup.ChatPage;
import tv.app.ui.items.popup.MessagePage;
import tv.ui.widgets.Component;
import tv.ui.widgets.Panel;
import tv.ui.widgets.ScrollingPanel;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class MainCanvas extends Canvas implements Runnable {
    private Component topBar;
    private Component header;
    private Component footer;
    private Component softKeys;
    private Panel overlay;
    /**
     * Popups waiting to show; the head stays here while it is current and is removed by
     * dismissPopup.
     */
    private Vector pending;
    /**
     * Popup being shown, or null; set lazily by getPopup.
     */
    private BasePage current;
    private int frameIndex;
    /**
     * Shared with the animation thread; setBusy and isBusy synchronize access to it.
     */
    private boolean busy;
    private FocusHolder focus;
    private Image[] frames;
    private Image background;
    private int bgColor;
    /**
     * Colour restored by reset, as given to the constructor.
     */
    private final int defaultColor;
    private int canvasHeight;
    private int canvasWidth;
    private int contentHeight;
    /**
     * Set by requestFullRepaint and cleared by the next paint on a device whose code is "04".
     */
    private static boolean fullRepaint = false;

    /**
     * focus is nulled before reset, so reset has no previous holder to deactivate.
     */
    public MainCanvas(final int bgColor) {
        this.focus = null;
        this.frames = ImageCache.loadingFrames;
        this.defaultColor = bgColor;
        this.reset();
    }

    /**
     * Returns the canvas to an empty layout: fresh top bar and soft keys, no header, footer or
     * content, no popups, not busy, default colour. The old focus holder is marked inactive before
     * a new one replaces it.
     */
    public final void reset() {
        this.topBar = new ImageTextItem();
        this.softKeys = new HeaderItem();
        this.header = null;
        this.footer = null;
        this.overlay = null;
        if (this.focus != null) {
            this.focus.active = false;
        }
        this.setBusy(false);
        this.focus = new FocusHolder();
        this.pending = new Vector<BasePage>();
        this.current = null;
        this.background = null;
        this.bgColor = this.defaultColor;
    }

    /**
     * The stored sizes are used by getWidth and getHeight only when larger than what Canvas
     * reports.
     */
    protected final void sizeChanged(final int canvasWidth, final int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * Subtracts every non-null bar's height whether enabled or not, unlike computeContentHeight.
     * For example, a 320 pixel canvas with a 30 pixel top bar and 40 pixel soft keys leaves 250.
     */
    public final int availableHeight() {
        int n = 0;
        if (this.topBar != null) {
            n += this.topBar.getHeight2();
        }
        if (this.header != null) {
            n += this.header.getHeight2();
        }
        if (this.footer != null) {
            n += this.footer.getHeight2();
        }
        if (this.softKeys != null) {
            n += this.softKeys.getHeight2();
        }
        return this.getHeight() - n;
    }

    /**
     * Sets the background to black until reset restores the default colour.
     */
    public final void resetColor(final int n) {
        this.bgColor = 0;
    }

    /**
     * While not busy, the content panel's selected commands are dispatched before the repaint is
     * requested.
     */
    public final synchronized void refresh() {
        if (!this.isBusy()) {
            if (this.overlay != null) {
                this.overlay.dispatchSelectedCommands();
            }
        }
        this.repaint();
    }

    public final void paint(final Graphics graphics) {
        // Called first so a queued popup is promoted, and its soft keys installed, before bar
        // heights are measured.
        this.getPopup();
        if (MainCanvas.fullRepaint && DeviceInfo.deviceCode.equals("04")) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            MainCanvas.fullRepaint = false;
        }
        graphics.setColor(this.bgColor);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        if (this.topBar != null && this.topBar.isEnabled()) {
            n3 = this.topBar.getHeight2();
        }
        if (this.header != null && this.header.isEnabled()) {
            n4 = this.header.getHeight2();
        }
        if (this.footer != null && this.footer.isEnabled()) {
            n5 = this.footer.getHeight2();
        }
        if (this.softKeys != null && this.softKeys.isEnabled()) {
            n2 = this.softKeys.getHeight2();
        }
        // Example: a height of 320 with a 30 pixel top bar, 20 pixel header, 40 pixel soft keys
        // and no footer gives 230, and the content panel is drawn at y 50.
        this.contentHeight = this.getHeight() - n3 - n4 - n2 - n5;
        if (TVMIDlet.getDict() != null && TVMIDlet.getDict().image != null) {
            // The dictionary image is centred horizontally and within the content area; anchor 20
            // is TOP|LEFT.
            graphics.drawImage(TVMIDlet.getDict().image, (this.getWidth() - TVMIDlet.getDict().image.getWidth()) / 2, n3 + n4 + (this.contentHeight - TVMIDlet.getDict().image.getHeight()) / 2, 20);
        }
        else if (TVMIDlet.getResources() != null && TVMIDlet.getResources().getItems().size() == 0) {
            graphics.setColor(0);
            graphics.setFont(Font.getFont(64, 0, 8));
            graphics.setColor(16777215);
            graphics.drawString(Strings.texts[88], this.getWidth() / 2, this.contentHeight / 2 + n3 + n4, 17);
        }
        // Paint order sets the stacking: content, focus layer 1, header and footer, focus layer 2,
        // top and soft-key bars, then the popup with focus layer 0, with the busy overlay last on
        // top.
        if (this.overlay != null) {
            this.overlay.paint(graphics, 0, 0 + n3 + n4);
        }
        this.focus.paintLayer(graphics, 1, !this.isBusy());
        if (this.header != null) {
            this.header.paint(graphics, 0, 0 + n3);
        }
        if (this.footer != null) {
            this.footer.paint(graphics, 0, 0 + this.getHeight() - n2 - n5);
        }
        this.focus.paintLayer(graphics, 2, !this.isBusy());
        if (this.topBar != null) {
            this.topBar.paint(graphics, 0, 0);
        }
        if (this.softKeys != null) {
            this.softKeys.paint(graphics, 0, 0 + this.getHeight() - n2);
        }
        if (this.getPopup() != null) {
            this.getPopup().paint(graphics);
            this.focus.paintLayer(graphics, 0, !this.isBusy());
        }
        if (this.busy) {
            // The current animation frame is centred on the screen with anchor HCENTER|VCENTER.
            graphics.drawImage(ImageCache.getInstance().getImage(15), 0, 0, 20);
            graphics.drawImage(this.frames[this.frameIndex], this.getWidth() / 2, this.getHeight() / 2, 3);
        }
    }

    /**
     * A positive DeviceInfo.screenHeight overrides everything; otherwise the larger of the
     * sizeChanged value and the Canvas height is used.
     */
    public final int getHeight() {
        if (DeviceInfo.screenHeight > 0) {
            return DeviceInfo.screenHeight;
        }
        if (this.canvasHeight > super.getHeight()) {
            return this.canvasHeight;
        }
        return super.getHeight();
    }

    /**
     * Same rule as getHeight, using DeviceInfo.screenWidth.
     */
    public final int getWidth() {
        if (DeviceInfo.screenWidth > 0) {
            return DeviceInfo.screenWidth;
        }
        if (this.canvasWidth > super.getWidth()) {
            return this.canvasWidth;
        }
        return super.getWidth();
    }

    public final FocusHolder getFocus() {
        return this.focus;
    }

    protected final void keyReleased(final int n) {
        switch (((Canvas)this).getGameAction(n)) {
            // Releasing UP or DOWN stops a scrolling content panel, but only while no resource
            // pack is set.
            case 6:
            case 1: {
                if (this.overlay != null && TVMIDlet.getResources() == null && this.overlay instanceof ScrollingPanel) {
                    ((ScrollingPanel)this.overlay).setRunning(false);
                    break;
                }
                break;
            }
        }
        this.refresh();
    }

    /**
     * Key handling depends on state. With no popup and not busy, navigation goes to the content
     * panel, FIRE goes to the panel or else the resource pack, and then the soft keys see the key.
     * With a ChatPage, only the soft keys see it; with a MessagePage, FIRE closes it. While busy,
     * or with another popup type, the key is ignored.
     */
    protected final void keyPressed(final int n) {
        boolean changed = false;
        // getGameAction throws IllegalArgumentException for invalid key codes; the catch below
        // drops such keys and still reaches the refresh check.
        try {
            if (!this.busy && this.getPopup() == null) {
                switch (((Canvas)this).getGameAction(n)) {
                    // Game action codes: 1 UP, 6 DOWN, 5 RIGHT, 2 LEFT, 8 FIRE. Arrow keys reach
                    // the panel only when no resource pack is set.
                    case 1: {
                        if (this.overlay != null && TVMIDlet.getResources() == null) {
                            this.overlay.focusPrevious();
                            break;
                        }
                        break;
                    }
                    case 6: {
                        if (this.overlay != null && TVMIDlet.getResources() == null) {
                            this.overlay.focusNext();
                            break;
                        }
                        break;
                    }
                    case 5: {
                        if (this.overlay != null && TVMIDlet.getResources() == null) {
                            this.overlay.moveRight();
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.overlay != null && TVMIDlet.getResources() == null) {
                            this.overlay.moveLeft();
                            break;
                        }
                        break;
                    }
                    case 8: {
                        if (this.overlay != null) {
                            this.overlay.activateSelected();
                            break;
                        }
                        if (TVMIDlet.getResources() != null) {
                            // The resource pack reports whether selection changed anything, which
                            // decides the repaint below.
                            changed = TVMIDlet.getResources().select();
                            break;
                        }
                        break;
                    }
                }
                // The soft keys' data action sees the key first; if it consumes the key, the extra
                // action is skipped.
                boolean consumed = false;
                if (this.softKeys != null && ((HeaderItem)this.softKeys).getData() != null) {
                    ActionBase data = ((HeaderItem)this.softKeys).getData();
                    data.handleKey(n);
                    consumed = data.isConsumed();
                }
                if (!consumed && this.softKeys != null && ((HeaderItem)this.softKeys).getExtra() != null) {
                    ((HeaderItem)this.softKeys).getExtra().handleKey(n);
                }
            }
            else if (this.getPopup() != null && this.getPopup() instanceof ChatPage) {
                boolean consumed = false;
                if (this.softKeys != null && ((HeaderItem)this.softKeys).getData() != null) {
                    ActionBase data = ((HeaderItem)this.softKeys).getData();
                    data.handleKey(n);
                    consumed = data.isConsumed();
                }
                if (!consumed && this.softKeys != null && ((HeaderItem)this.softKeys).getExtra() != null) {
                    ((HeaderItem)this.softKeys).getExtra().handleKey(n);
                }
            }
            else if (this.getPopup() != null && this.getPopup() instanceof MessagePage && ((Canvas)this).getGameAction(n) == 8) {
                this.dismissPopup();
            }
        }
        catch (IllegalArgumentException ex) {
        }
        // With no resource pack the canvas always refreshes; with one, only when select reported a
        // change.
        if (changed && TVMIDlet.getResources() != null || TVMIDlet.getResources() == null) {
            this.refresh();
        }
    }

    /**
     * Busy is set before the thread starts, so run does not exit at once.
     */
    public final void showLoading() {
        this.setBusy(true);
        new Thread(this).start();
    }

    /**
     * Loops until busy is cleared by reset or by getPopup promoting a popup; the check runs only
     * between whole frame cycles.
     */
    public final void run() {
        while (this.isBusy()) {
            this.animate();
        }
    }

    /**
     * Steps through every frame 100 ms apart, refreshing the canvas each time, so n frames take
     * about n times 100 ms per cycle.
     */
    private void animate() {
        for (int i = 0; i < this.frames.length; ++i) {
            this.frameIndex = i;
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex) {}
            TVMIDlet.getCanvas().refresh();
        }
    }

    public final void setScreen(final Panel overlay) {
        this.overlay = overlay;
    }

    public final void setTopBar(final Component topBar) {
        this.topBar = topBar;
    }

    public final void setSoftKeys(final Component softKeys) {
        this.softKeys = softKeys;
    }

    public final void setHeader(final Component header) {
        this.header = header;
    }

    public final void setFooter(final Component footer) {
        this.footer = footer;
    }

    public final Component getTopBar() {
        return this.topBar;
    }

    public final Component getSoftKeys() {
        return this.softKeys;
    }

    /**
     * Queued pages appear one at a time in insertion order, since getPopup always promotes the
     * first element.
     */
    public final void addPopup(final BasePage basePage) {
        this.pending.addElement(basePage);
    }

    /**
     * Requires a current popup. Restores focus from its text block, puts back the soft keys saved
     * when it was promoted, and removes the queue head, which is this page.
     */
    public final void dismissPopup() {
        this.focus.restore(this.current.getTextBlock(), 0);
        this.softKeys = this.current.getSelection();
        this.current = null;
        if (this.pending != null && this.pending.size() > 0) {
            this.pending.removeElementAt(0);
        }
    }

    /**
     * Lazily promotes the queue head: clears busy, stores the canvas soft keys in the page and
     * shows the page's top bar as soft keys. The page stays in pending until dismissed, so
     * repeated calls return the same page.
     */
    public final BasePage getPopup() {
        if (this.current != null) {
            return this.current;
        }
        if (this.current == null && this.pending != null && this.pending.size() > 0) {
            this.current = (BasePage) this.pending.firstElement();
            this.setBusy(false);
            this.current.setSelection(this.softKeys);
            this.softKeys = this.current.getTopBar();
            return this.current;
        }
        return null;
    }

    /**
     * Synchronized because the animation thread polls busy while the UI thread changes it.
     */
    private synchronized void setBusy(final boolean busy) {
        this.busy = busy;
    }

    private synchronized boolean isBusy() {
        return this.busy;
    }

    public final Component getHeader() {
        return this.header;
    }

    public final Component getFooter() {
        return this.footer;
    }

    /**
     * Same calculation as paint, counting only enabled bars; it also updates the stored content
     * height.
     */
    public final int computeContentHeight() {
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        if (this.topBar != null && this.topBar.isEnabled()) {
            n = this.topBar.getHeight2();
        }
        if (this.header != null && this.header.isEnabled()) {
            n2 = this.header.getHeight2();
        }
        if (this.footer != null && this.footer.isEnabled()) {
            n3 = this.footer.getHeight2();
        }
        if (this.softKeys != null && this.softKeys.isEnabled()) {
            n4 = this.softKeys.getHeight2();
        }
        this.contentHeight = this.getHeight() - n - n2 - n4 - n3;
        return this.contentHeight;
    }

    /**
     * Sets the flag checked at the start of paint, which then clears the screen to black once on
     * devices whose code is "04".
     */
    public static void requestFullRepaint(final boolean fullRepaint) {
        MainCanvas.fullRepaint = true;
    }
}
