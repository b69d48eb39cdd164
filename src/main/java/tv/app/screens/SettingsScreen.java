/*
 * Builds the account form: a login field and a password field filled from the stored credentials,
 * a submit button and an unregister button. Each field's target opens an edit command on that same
 * field. The two fields are also kept in static members, so they stay reachable after the screen
 * is built. Rows are added as label, field, label, field, submit and unregister, with a separator
 * after each row except the last.
 */
package tv.app.screens;

import tv.TVMIDlet;
import tv.action.LicenseCheckAction;
import tv.action.LoginAction;
import tv.action.LogoutCommand;
import tv.action.ShowListCommand;
import tv.event.Message;
import tv.event.TextMessage;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.LabelItem;
import tv.ui.item2.InputItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class SettingsScreen {

    /**
     * Both fields are replaced with new instances on every build, so the statics always point at
     * the fields of the last settings screen built.
     */
    public static InputItem loginField;
    public static InputItem passwordField;

    public static void buildSettings(TVMIDlet midlet) {
        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();
        TVMIDlet.getPanelManager().subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(Strings.texts[13]));

        HeaderItem sk = new HeaderItem();
        sk.setNote(Strings.texts[12]);
        // The back soft key runs a license check; unlike the other screens, no heading is set.
        sk.setExtra(new LicenseCheckAction(midlet, Defaults.rightSoftKey));
        canvas.setSoftKeys(sk);

        ScrollList mainMenu = new ScrollList(canvas.availableHeight());

        // With no stored credentials both fields start empty. When credentials exist, their values
        // are used as they are.
        String login = TVMIDlet.getState().credentials == null ? "" : TVMIDlet.getState().credentials.login;
        String password = TVMIDlet.getState().credentials == null ? "" : TVMIDlet.getState().credentials.password;
        loginField = new InputItem(login);
        // The password field uses a two-argument constructor with 0, unlike the login field.
        passwordField = new InputItem(password, 0);
        loginField.setTarget(new ShowListCommand(loginField));
        passwordField.setTarget(new ShowListCommand(passwordField));
        // Both fields get a message child with string 107, and both buttons get one with string
        // 105.
        loginField.setChildren(new Message[]{new TextMessage(Strings.texts[107])});
        passwordField.setChildren(new Message[]{new TextMessage(Strings.texts[107])});
        SimpleTextItem submitButton = new SimpleTextItem(Strings.texts[16]);
        submitButton.setChildren(new Message[]{new TextMessage(Strings.texts[105])});
        submitButton.setTarget(new LoginAction(midlet));

        mainMenu.addItem(new LabelItem(Strings.texts[13], 1));
        mainMenu.addItem(new SeparatorItem());
        mainMenu.addItem(loginField);
        mainMenu.addItem(new SeparatorItem());
        mainMenu.addItem(new LabelItem(Strings.texts[14], 1));
        mainMenu.addItem(new SeparatorItem());
        mainMenu.addItem(passwordField);
        mainMenu.addItem(new SeparatorItem());
        mainMenu.addItem(submitButton);
        mainMenu.addItem(new SeparatorItem());
        SimpleTextItem unregisterButton = new SimpleTextItem(Strings.texts[97]);
        unregisterButton.setChildren(new Message[]{new TextMessage(Strings.texts[105])});
        // The unregister button is the last row and has no separator after it.
        unregisterButton.setTarget(new LogoutCommand(midlet));
        mainMenu.addItem(unregisterButton);

        canvas.setScreen(mainMenu);
        TVMIDlet.getCanvas().refresh();
    }
}
