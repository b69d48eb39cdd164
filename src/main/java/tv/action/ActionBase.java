package tv.action;

/**
 * Base for actions that are triggered by a numeric code.
 */
public abstract class ActionBase {
    protected int actionCode;

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Returns whether the action handled the current code.
     */
    public final boolean run() {
        return execute();
    }

    protected abstract boolean execute();
}
