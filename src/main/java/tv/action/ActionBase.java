package tv.action;

/**
 * Base for actions that are triggered by a numeric code.
 */
public abstract class ActionBase {
    protected int actionCode;
    private boolean consumed;

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Returns whether the action handled the current code.
     */
    public final boolean run() {
        return execute();
    }

    /**
     * Runs the action for a key: the key code becomes the action code.
     */
    public final void handleKey(int key) {
        setActionCode(key);
        consumed = run();
    }

    /**
     * Whether the last handleKey ran the action.
     */
    public final boolean isConsumed() {
        return consumed;
    }

    protected abstract boolean execute();
}
