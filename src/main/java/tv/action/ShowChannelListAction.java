/*
 * Builds a form screen with name, email and message input fields and a command that opens the
 * programme, after storing a list type parsed from value. The list type picks the right soft key:
 * 22 gets MenuBuildTask, 21 gets ShowDialogCommand, and any other value gets none. The fields are
 * kept in static Commands fields, so code outside this class can reach them.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.event.EventBus;
import tv.event.Message;
import tv.event.TextMessage;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.InputItem;
import tv.ui.item2.LabelItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.app.screens.Commands;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class ShowChannelListAction extends ActionBase {

    private TVMIDlet midlet;
    private int code;
    private String value;

    public ShowChannelListAction(TVMIDlet midlet, String value, int code) {
        this.code = code;
        this.midlet = midlet;
        this.value = value;
    }

    public ShowChannelListAction(TVMIDlet midlet, String value){
        this.midlet = midlet;
        this.value = value;
    }

    public final boolean execute() {
        if (actionCode == code) {
            // A value that is not a number makes parseInt throw NumberFormatException before any
            // state changes.
            int type = Integer.parseInt(value);
            AppState state = TVMIDlet.getState();
            state.listType = type;
            MainCanvas canvas = TVMIDlet.getCanvas();
            // As in the programme guide, clearing the canvas and all event subscriptions drops the
            // previous screen's items and listeners before the new screen is built.
            canvas.reset();
            EventBus events = TVMIDlet.getPanelManager();
            events.subscriptions.removeAllElements();
            System.gc();

            canvas.setTopBar(new ImageTextItem(Strings.texts[62]));

            HeaderItem header = new HeaderItem();
            header.setNote(Strings.texts[2]);
            state = TVMIDlet.getState();
            // At most one of the two checks can pass, since the list type holds a single value; if
            // neither passes, the header has no extra action.
            if (state.listType == 22) {
                header.setExtra(new MenuBuildTask(midlet,Defaults.rightSoftKey));
            }
            state = TVMIDlet.getState();
            if (state.listType == 21) {
                header.setExtra(new ShowDialogCommand(midlet, Defaults.rightSoftKey));
            }
            canvas.setSoftKeys(header);

            ScrollList list = new ScrollList(canvas.availableHeight());

            // Each build replaces the fields in Commands with new ones, so references from an
            // earlier visit are no longer used.
            Commands.nameField = new InputItem(20);
            Commands.emailField = new InputItem(50);
            Commands.messageField = new InputItem(500);

            // Each field's target is a ShowListCommand that wraps that same field, and all three
            // fields get the same child message.
            Commands.nameField.setTarget(new ShowListCommand(Commands.nameField));
            Commands.emailField.setTarget(new ShowListCommand(Commands.emailField));
            Commands.messageField.setTarget(new ShowListCommand(Commands.messageField));

            Commands.nameField.setChildren(new Message[]{new TextMessage(Strings.texts[107])});
            Commands.emailField.setChildren(new Message[]{new TextMessage(Strings.texts[107])});
            Commands.messageField.setChildren(new Message[]{new TextMessage(Strings.texts[107])});

            SimpleTextItem programCmd;
            programCmd = new SimpleTextItem(Strings.texts[40]);
            programCmd.setChildren(new Message[]{new TextMessage(Strings.texts[105])});
            programCmd.setTarget(new ShowProgramAction(midlet));

            // Rows alternate with separators: a label and a field for each of the three inputs,
            // then the programme command, 14 entries in all.
            list.addItem(new LabelItem(Strings.texts[66] + ":",1));
            list.addItem(new SeparatorItem());
            list.addItem(Commands.nameField);
            list.addItem(new SeparatorItem());
            list.addItem(new LabelItem(Strings.texts[67] + ":",1));
            list.addItem(new SeparatorItem());
            list.addItem(Commands.emailField);
            list.addItem(new SeparatorItem());
            list.addItem(new LabelItem(Strings.texts[68] + ":",1));
            list.addItem(new SeparatorItem());
            list.addItem(Commands.messageField);

            list.addItem(new SeparatorItem());
            list.addItem(programCmd);
            list.addItem(new SeparatorItem());
            canvas.setScreen(list);
            TVMIDlet.getCanvas().refresh();
            return true;
        } else {
            return false;
        }
    }
}
