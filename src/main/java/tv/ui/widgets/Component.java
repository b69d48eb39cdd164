/*
 * Contract for drawable widgets: painting at a given position, an enabled flag and a reported
 * height.
 */
package tv.ui.widgets;

import javax.microedition.lcdui.Graphics;

public interface Component {
    
    public void paint(Graphics g, int x, int y);
    
    public boolean isEnabled();
    public void setEnabled(boolean enable);
    public int getHeight2();
}
