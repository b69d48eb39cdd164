/*
 * Message that carries an action together with a display label.
 */
package tv.event;

import tv.action.ActionBase;

public class TaskEntry implements Message {

    public ActionBase task;
    public String label;

    public TaskEntry(ActionBase task, String label) {
        this.task = task;
        this.label = label;
    }
}
