/*
 * Editable text row backed by a MIDP TextBox. The constructor picks the TextBox constraint from a
 * mode and a maximum length, and an Ok command on the box switches the display back to the app
 * canvas. On the canvas, paint draws a state image and the current TextBox text. In password mode
 * the text is shown as asterisks cut off with "...", and in other modes it is fitted to width.
 * Callers read the entered text with getText and can reach the box itself through getTextBox.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import tv.TVMIDlet;
import tv.action.ActionBase;
import tv.app.images.ImageCache;
import tv.app.ui.input.CharMask;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.ListItem;
import tv.app.ui.items.Selectable;
import tv.store.Encoder;

public final class InputItem extends ListItem implements CommandListener, Selectable, Checkable {

    private boolean checked;

    private ActionBase target;

    private static Image normalImage;

    private static Image checkedImage;

    private int textColor;

    private int selectedColor;

    private static Font normalFont;

    private static Font selectedFont;

    private TextBox textBox;

    private Command okCommand;

    private int indent;

    private int padding;

    private int marginX;

    private int marginY;

    private int mode;
    private CharMask[] charMask;

    public InputItem() {
        // Defaults are empty text, mode 1 and at most 20 characters.
        this("", 1, 20);
    }

    public InputItem(int i) {
        this("", 1, i);
    }

    public InputItem(String s) {
        this(s, 1);
    }

    public InputItem(String s, int i) {
        this(s, i, 20);
    }

    /**
     * The mode picks the constraint: 0 password, 1 any, 2 email, 3 phone number. j is the TextBox
     * maximum size.
     */
    private InputItem(String s, int i, int j) {
        textColor = 0xffffff;
        selectedColor = 0xff0000;
        padding = 3;
        marginX = 10;
        marginY = 10;
        mode = 1;
        charMask = null;
        String s1 = (new StringBuffer()).append("").append(s).toString();
        if (s1 == null) {
            s1 = "";
        }
        if (textBox != null) {
            textBox.setString(s1);
        }
        okCommand = new Command("Ok", Command.OK, 1);
        mode = i;
        // Any other mode leaves textBox null, so the addCommand call below throws
        // NullPointerException.
        switch (i) {
            case 0: {
                // label has not been assigned by this point, so the TextBox title is null in every
                // case.
                textBox = new TextBox(label, s, j, TextField.PASSWORD);
                break;
            }
            case 1: {
                textBox = new TextBox(label, s, j, TextField.ANY);
                break;
            }
            case 2: {
                textBox = new TextBox(label, s, j, TextField.EMAILADDR);
                break;
            }
            case 3: {
                textBox = new TextBox(label, s, j, TextField.PHONENUMBER);
                break;
            }
            default:
                break;
        }
        textBox.addCommand(okCommand);
        // This item listens to its own TextBox, so commandAction receives the Ok command.
        textBox.setCommandListener(this);
    }


    public boolean isChecked() {
        return true;
    }

    public void paint(Graphics g, int i, int j) {
        Font font = checked ? selectedFont : normalFont;
        int k = checked ? selectedColor : textColor;
        Image image = checked ? checkedImage : normalImage;
        // Shifts right by one pixel and down by the setPadding offset plus the fixed 3-pixel
        // padding.
        i++;
        j += indent;
        j += padding;
        int l = i + marginX;
        int i1 = j + ((image.getHeight() - font.getHeight()) / 2);
        // The text width is the image width plus 2, minus both margins; for example, a 200-wide
        // image leaves 182 pixels.
        int j1 = (2 + image.getWidth()) - marginX - marginY;
        String s = "";
        switch (mode) {
            case 0: {
                // password input: show asterisks, shortened with "..." when too wide
                s = "";
                String s2 = textBox.getString();
                if (font != null && s2 != null && s2.length() != 0) {
                    String s4 = "";
                    for (int i3 = 0; i3 < s2.length(); i3++) {
                        s4 = (new StringBuffer()).append(s4).append("*").toString();
                    }

                    s2 = s4;
                    // Example: with 5-pixel asterisks, a 9-pixel "..." and 40 pixels free,
                    // asterisks are added while 5n+5+9 < 40, which stops at six for 39 pixels in
                    // total.
                    if (font.stringWidth(s2) >= j1) {
                        String s6 = "...";
                        for (int k3 = 0; font.stringWidth(s) + font.stringWidth((new StringBuffer()).append("").append(s4.charAt(k3)).toString()) + font.stringWidth(s6) < j1; k3++) {
                            s = (new StringBuffer()).append(s).append(s4.charAt(k3)).toString();
                        }

                        s2 = (new StringBuffer()).append(s).append(s6).toString();
                    }
                } else {
                    // Empty or null text, or a null font, draws the empty string.
                    s2 = s;
                }
                s = s2;
                break;
            }
            default: {
                // Other modes shorten the raw text with the shared fitToWidth helper.
                s = Encoder.fitToWidth(font, j1, textBox.getString());
                break;
            }
        }
        g.setColor(k);
        g.setFont(font);
        g.drawImage(image, i, j, 20);
        g.drawString(s, l, i1, 20);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only Ok is handled; it returns the display to the canvas and repaints so the new text
        // shows.
        if (command == okCommand) {
            TVMIDlet.getDisplay().setCurrent(TVMIDlet.getCanvas());
            TVMIDlet.getCanvas().refresh();
        }
    }

    public void setChecked(boolean flag) {
        checked = flag;
    }

    public int getHeight() {
        // Height follows the image for the current state, so it can change when the checked flag
        // flips.
        return checked ? checkedImage.getHeight() + (padding << 1) : normalImage.getHeight() + (padding << 1);
    }

    public String getText() {
        return textBox.getString();
    }

    public ActionBase getTarget() {
        return target;
    }

    public void setTarget(ActionBase actionbase) {
        target = actionbase;
    }

    public int getPadding() {
        return indent;
    }

    public void setPadding(int i) {
        indent = i;
    }

    public TextBox getTextBox() {
        return textBox;
    }

    static {
        // Shared by all instances; the selected font is style 1 (bold) and the normal font is
        // plain, both proportional and small.
        normalImage = ImageCache.getInstance().getImage(8);
        checkedImage = ImageCache.getInstance().getImage(9);
        normalFont = Font.getFont(64, 0, 8);
        selectedFont = Font.getFont(64, 1, 8);
    }

}
