package tv.app.screens;

import tv.ui.item2.InputItem;

/**
 * Shared holder for three input items used across screens.
 */
public final class Commands {

    /**
     * Static fields shared across all screens; each stays null until assigned.
     */
    public static InputItem nameField;
    public static InputItem emailField;
    public static InputItem messageField;
}
