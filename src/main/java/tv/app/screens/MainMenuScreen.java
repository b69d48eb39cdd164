/*
 * Builds the main menu as one scroll list. The right soft key depends on state.position, and the
 * list has payment and info rows, a language row, an account/profile/settings row, the login and a
 * logout row. A payment row appears only when its vector in the state is non-null and non-empty.
 * The transactions row, the language row and the provider row are always present. Selecting a row
 * starts its action: InfoPageAction with a page index, LanguageMenuAction, LoadZonesTask or
 * ConfirmExitCommand.
 */
package tv.app.screens;

import java.util.Vector;

import tv.TVMIDlet;
import tv.action.ConfirmExitCommand;
import tv.action.LoadZonesTask;
import tv.action.OpenPlayerAction;
import tv.action.LanguageMenuAction;
import tv.action.InfoPageAction;
import tv.action.ResetStateAction;
import tv.action.ShowAlertCommand;
import tv.app.ui.MainCanvas;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.ui.item.HeaderItem;
import tv.ui.item2.IconTextItem;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.LabelItem;
import tv.ui.item2.SeparatorItem;
import tv.ui.item2.SimpleTextItem;
import tv.ui.label.ImageTextItem;
import tv.ui.widgets.ScrollList;

/**
 * Renders the main application menu on the MainCanvas as a scrollable list of
 * options. The soft keys depend on the current screen id.
 */
public final class MainMenuScreen {

    /**
     * Builds and shows the main menu screen with the current account details.
     *
     * @param midlet application host
     */
    public static void show(final TVMIDlet midlet) {
        MainCanvas canvas = TVMIDlet.getCanvas();
        canvas.reset();

        EventBus bus = TVMIDlet.getPanelManager();
        bus.subscriptions.removeAllElements();
        System.gc();

        canvas.setTopBar(new ImageTextItem(Strings.texts[1]));

        HeaderItem softKeys = new HeaderItem();
        softKeys.setHeading(Strings.texts[105]);
        softKeys.setNote(Strings.texts[2]);

        // The position is read once and used by both switches. Position 4 gives ResetStateAction,
        // 0 gives OpenPlayerAction on the current channel, and 19 gives ShowAlertCommand. Any
        // other position leaves the right soft key without an extra action.
        int id = TVMIDlet.getState().position;
        switch (id) {
            case 4:
                softKeys.setExtra(new ResetStateAction(midlet, Defaults.rightSoftKey));
                break;
        }

        switch (id) {
            case 0:
                softKeys.setExtra(new OpenPlayerAction(midlet, Defaults.rightSoftKey, TVMIDlet.getState().channelState.channel));
                break;
            case 19:
                softKeys.setExtra(new ShowAlertCommand(midlet, Defaults.rightSoftKey));
                break;
        }

        canvas.setSoftKeys(softKeys);
        ScrollList list = new ScrollList(canvas.availableHeight());

        list.addItem(new LabelItem(Strings.texts[117] + ":"));

        Vector primaryOptions = TVMIDlet.getState().shortNumbers;
        Vector secondaryOptions = TVMIDlet.getState().paypalPayments;
        Vector tertiaryOptions = TVMIDlet.getState().bangoPayments;

        // Each optional row adds its separator before itself, so a skipped row leaves no doubled
        // separator. The page indices are 0, 1 and 3 for the optional rows and 2 for the
        // transactions row, which is always added.
        if (primaryOptions != null && !primaryOptions.isEmpty()) {
            list.addItem(new SeparatorItem());
            IconTextItem primary = new IconTextItem(null, Strings.texts[43], 0);
            primary.setTarget(new InfoPageAction(midlet, 0));
            list.addItem(primary);
        }

        if (secondaryOptions != null && !secondaryOptions.isEmpty()) {
            list.addItem(new SeparatorItem());
            IconTextItem navigation = new IconTextItem(null, Strings.texts[41], 0);
            navigation.setTarget(new InfoPageAction(midlet, 1));
            list.addItem(navigation);
        }

        if (tertiaryOptions != null && !tertiaryOptions.isEmpty()) {
            list.addItem(new SeparatorItem());
            IconTextItem view = new IconTextItem(null, Strings.texts[119], 0);
            view.setTarget(new InfoPageAction(midlet, 3));
            list.addItem(view);
        }

        list.addItem(new SeparatorItem());
        IconTextItem transactions = new IconTextItem(null, Strings.texts[96], 0);
        transactions.setTarget(new InfoPageAction(midlet, 2));
        list.addItem(transactions);

        list.addItem(new SeparatorItem());
        list.addItem(new LabelItem(Strings.texts[9] + ":"));

        list.addItem(new SeparatorItem());

        // A language id other than "02", "01" or "04" leaves the label as "---". langId is called
        // again in each comparison.
        String languageLabel = "---";

        if ("02".equals(TVMIDlet.langId())) {
            languageLabel = Strings.texts[11];
        } else if ("01".equals(TVMIDlet.langId())) {
            languageLabel = Strings.texts[10];
        } else if ("04".equals(TVMIDlet.langId())) {
            languageLabel = Strings.texts[98];
        }

        IconTextItem2 language = new IconTextItem2(languageLabel, 0, 1);
        language.setTarget(new LanguageMenuAction(midlet));
        list.addItem(language);
        list.addItem(new SeparatorItem());

        list.addItem(new LabelItem(Strings.texts[118] + ":"));
        list.addItem(new SeparatorItem());

        // With account "A", profile "B" and settings "C", the row reads "A, B, C".
        StringBuffer pb = new StringBuffer();
        pb.append(TVMIDlet.getState().account.name);
        pb.append(", ");
        pb.append(TVMIDlet.getState().profile.name);
        pb.append(", ");
        pb.append(TVMIDlet.getState().settings.name);

        IconTextItem2 provider = new IconTextItem2(pb.toString(), 0, 1);
        provider.setTarget(new LoadZonesTask(midlet));
        list.addItem(provider);
        list.addItem(new SeparatorItem());

        // The login line is a LabelItem with no target, so it is shown but cannot be selected.
        list.addItem(new LabelItem(Strings.texts[13] + ": " + TVMIDlet.getState().credentials.login, 0));
        list.addItem(new SeparatorItem());
        SimpleTextItem logout = new SimpleTextItem(Strings.texts[116]);
        logout.setTarget(new ConfirmExitCommand(midlet));
        // The logout row is the last entry and has no separator after it.
        list.addItem(logout);

        canvas.setScreen(list);
        TVMIDlet.getCanvas().refresh();
    }
}
