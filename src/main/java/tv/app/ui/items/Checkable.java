/*
 * Contract for items that hold a boolean checked state, which callers set and read back.
 */
package tv.app.ui.items;

public interface Checkable {
    public abstract void setChecked(boolean flag);

    public abstract boolean isChecked();
}
