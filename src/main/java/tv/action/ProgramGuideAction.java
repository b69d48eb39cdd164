/*
 * Builds a date-picker screen for the programme guide with ten rows, from two days back to seven
 * days ahead. Each row loads that day's schedule through LoadScheduleCommand. The screen is
 * rebuilt from scratch, so the canvas and event subscriptions are cleared first, and the right
 * soft key runs LoadZoneChannelAction.
 */
package tv.action;

import java.util.Calendar;
import java.util.Date;

import tv.TVMIDlet;
import tv.app.data.AppState;
import tv.app.data.DateParts;
import tv.event.EventBus;
import tv.store.Defaults;
import tv.store.Strings;
import tv.app.ui.MainCanvas;
import tv.ui.item2.IconTextItem2;
import tv.ui.item2.SeparatorItem;
import tv.ui.widgets.ScrollList;
import tv.ui.item.HeaderItem;
import tv.ui.label.ImageTextItem;

public final class ProgramGuideAction extends ActionBase {


    private int code;
    private TVMIDlet midlet;

    public ProgramGuideAction(TVMIDlet midlet, int code) {
        this.code = code;
        this.midlet = midlet;
    }

    protected final boolean execute() {
        if (this.actionCode == this.code) {
            TVMIDlet.getCanvas().showLoading();

            MainCanvas canvas = TVMIDlet.getCanvas();
            // Resetting the canvas and removing every subscription drops the previous screen's
            // items and listeners, so they no longer react to keys; gc only asks the VM to
            // collect.
            canvas.reset();
            EventBus events = TVMIDlet.getPanelManager();
            events.subscriptions.removeAllElements();
            System.gc();

            canvas.setTopBar(new ImageTextItem(null, Strings.texts[58]));

            HeaderItem header = new HeaderItem();
            header.setNote(Strings.texts[2]);
            header.setExtra(new LoadZoneChannelAction(midlet,Defaults.rightSoftKey));
            header.setHeading(Strings.texts[105]);
            canvas.setSoftKeys(header);

            IconTextItem2 item;
            ScrollList list = new ScrollList(canvas.availableHeight());

            AppState state = TVMIDlet.getState();
            String timeZone = state.timeGap;
            Date now = Calendar.getInstance().getTime();

            // дни от позавчера до недели вперёд
            for (int i = -2; i < 8; i++) {
                // Each row's date comes from shiftDate with the current time, the stored time gap
                // and the loop offset as a string, for example "-2" for the first row.
                Date date = DateParts.shiftDate(now, timeZone, i + "");
                StringBuffer buff = new StringBuffer();
                String day = "";
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The seven cases cover every DAY_OF_WEEK value, so day always ends up set to a
                // localized name.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        day = Strings.texts[57];
                        break;
                    case Calendar.MONDAY:
                        day = Strings.texts[51];
                        break;
                    case Calendar.TUESDAY:
                        day = Strings.texts[52];
                        break;
                    case Calendar.WEDNESDAY:
                        day = Strings.texts[53];
                        break;
                    case Calendar.THURSDAY:
                        day = Strings.texts[54];
                        break;
                    case Calendar.FRIDAY:
                        day = Strings.texts[55];
                        break;
                    case Calendar.SATURDAY:
                        day = Strings.texts[56];
                        break;
                }
                int mday = calendar.get(Calendar.DAY_OF_MONTH);
                // Day and month are padded to two digits. For example, the 5th of March gives mday
                // 5 and MONTH 2, so the row reads "05/03" followed by the weekday in brackets.
                String sday = ((mday < 10) ? "0" : "") + mday;
                // calendar.get(Calendar.MONTH) start from 0
                int month = calendar.get(Calendar.MONTH) + 1;
                String smonth = ((month < 10) ? "0" : "") + month;
                String itemText = sday + "/" + smonth + " (" + day + ")";
                buff.append(itemText);

                // Only the row for offset 0 gets the extra suffix after a dash.
                String title = buff.toString() + ((i == 0) ? " - " + Strings.texts[59] : "");

                StringBuffer buf = new StringBuffer();
                DateParts parts = DateParts.fromDate(date);
                // The schedule command receives a year-month-day string built from the DateParts
                // fields, not the day/month text that is shown.
                buf.append(parts.year).append("-").append(parts.month).append("-").append(parts.day);
                String dt = buf.toString();

                item = new IconTextItem2(title, 0);
                item.setTarget(new LoadScheduleCommand(midlet, dt));

                list.addItem(item);

                // Every row is followed by a separator, so the list holds 20 entries.
                list.addItem(new SeparatorItem());

            }
            canvas.setScreen(list);

            // Calling refresh after setScreen draws the new list, and returning true marks the key
            // as consumed.
            TVMIDlet.getCanvas().refresh();
            return true;
        } else {
            return false;
        }
    }
}
