package tv.app.data;

import java.util.Calendar;
import java.util.Date;

/**
 * A date split into the fields the requests send: four-digit year, and month (January is 01),
 * day, hour, minute and second of two digits each.
 */
public final class DateParts {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public String year;
    public String month;
    public String day;
    public String hour;
    public String minute;
    public String second;

    /** The date's fields in the phone's time zone. */
    public static DateParts fromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DateParts parts = new DateParts();
        parts.year = String.valueOf(calendar.get(Calendar.YEAR));
        parts.month = twoDigits(calendar.get(Calendar.MONTH) + 1);
        parts.day = twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        parts.hour = twoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        parts.minute = twoDigits(calendar.get(Calendar.MINUTE));
        parts.second = twoDigits(calendar.get(Calendar.SECOND));
        return parts;
    }

    /**
     * The date moved by the time gap, in seconds, between the phone and the user's zone (as
     * setup.php sends it) and by a number of days; a missing gap counts as none.
     */
    public static Date shiftDate(Date date, String timeGap, String days) {
        long gap = 0;
        if (timeGap != null && timeGap.trim().length() > 0) {
            gap = Long.parseLong(timeGap.trim()) * 1000;
        }
        return new Date(date.getTime() + gap + Integer.parseInt(days) * DAY);
    }

    /**
     * The time a programme element starts at: the "hh:mm" of its date ("2024-05-01 12:30:00" or
     * "12:30" both give "12:30"), or the block's own time when the element has no date.
     */
    public static String format(String blockTime, String date) {
        if (date == null || date.trim().length() == 0) {
            return blockTime;
        }
        int colon = date.indexOf(':');
        if (colon >= 2 && colon + 3 <= date.length()) {
            return date.substring(colon - 2, colon + 3).trim();
        }
        return date;
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
