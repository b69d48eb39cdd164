package tv.app.data;

/**
 * The title and body text of a pop-up page.
 */
public final class Message {
    public String title;
    public String body;

    public Message(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
