/*
 * Holds one catalog's descriptive strings together with lists of channels, videos, folders,
 * genres, short numbers, qualities and two kinds of payments, plus a message string for short
 * numbers and for each payment kind.
 */
package tv.data.model;

import java.util.Vector;

public final class Catalog {
    public String title;
    public String url;
    public String subtitle;
    public String logoUrl;
    /**
     * These Vectors are untyped, so callers must know which element type each one holds and cast
     * when reading.
     */
    public Vector channels;
    public Vector videos;
    public Vector folders;
    public Vector genres;   
    public String lang;
    public String timeGap;
    public String controlLink;
    public Vector shortNumbers;
    public Vector qualities;
    public Vector paypalPayments;
    public Vector bangoPayments;
    public String shortNumbersMessage;
    public String paypalMessage;
    public String bangoMessage;
    
    /**
     * All lists start empty rather than null, so callers can iterate them without null
     * checks.
     */
    public Catalog() {
        this.channels = new Vector();
        this.videos = new Vector();
        this.folders = new Vector();
        this.genres = new Vector();
        this.shortNumbers = new Vector();
        this.qualities = new Vector();
        this.paypalPayments = new Vector();
        this.bangoPayments = new Vector();
    }
}
