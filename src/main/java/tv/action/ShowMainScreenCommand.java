/*
 * When its ClickAction fires, rebuilds the screen through ScreenBuilder, as ResetCommand does, but
 * without clearing any state.
 */
package tv.action;

import tv.TVMIDlet;
import tv.app.screens.ScreenBuilder;

public final class ShowMainScreenCommand extends ClickAction {
    public ShowMainScreenCommand(TVMIDlet app, int actionCode) {
        super(app, actionCode);
    }
    public void perform() {
        ScreenBuilder.buildScreen(midlet);
    }
}
