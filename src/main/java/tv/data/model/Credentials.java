package tv.data.model;

/**
 * A payment link offered by setup.php's paypal element: its price, the credit it buys and the link
 * the platform opens to pay.
 */
public final class Credentials {
    public String price;
    public String credit;
    public String link;
}
