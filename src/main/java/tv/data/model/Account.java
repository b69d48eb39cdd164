/*
 * Country code and name; the current account is kept in the app state.
 */
package tv.data.model;

public final class Account {
    public String countryCode;
    public String name;
}
