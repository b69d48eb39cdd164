package tv.app.data;

/**
 * The user's login pair, as the service issued it (new_user) or as the user typed it. RecordStorage
 * keeps it in the "user-info" store.
 */
public class Credentials {
    public String login;
    public String password;

    public Credentials() {
    }

    public Credentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
