/*
 * Token, login and password strings, all null until assigned.
 */
package tv.data.model;

public final class LoginInfo {
    public String token;
    public String login;
    public String password;
}
