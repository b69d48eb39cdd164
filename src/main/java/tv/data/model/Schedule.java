/*
 * Fields of a schedule entry, including time, date and price, kept as plain strings with no
 * parsing.
 */
package tv.data.model;

public final class Schedule {
    public String channelId;
    public String title;
    public String time;
    public String date;
    public String credit;
    public String number;
    public String price;
    public String prefix;
}
