/*
 * Provider id and name; LoadLanguagesCommand sends the current providerId.
 */
package tv.data.model;

public final class Profile {
    public String providerId;
    public String name;
}
