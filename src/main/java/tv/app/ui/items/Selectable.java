/*
 * Contract for items that carry an ActionBase target, which callers set and read back.
 */
package tv.app.ui.items;

import tv.action.ActionBase;

public interface Selectable {

    public abstract void setTarget(ActionBase actionbase);

    public abstract ActionBase getTarget();
}
