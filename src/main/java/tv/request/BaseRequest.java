package tv.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Option;
import tv.store.Strings;
import tv.app.ui.items.popup.MessagePage;

/**
 * One request to the TV service, run on its own thread: buildUrl sets url from the parameters,
 * the reply is read with an HTTP GET and parseResponse turns it into result. An Option result (an
 * error element of the reply) and a failed connection are shown as an error page; otherwise
 * handleAction carries on with the action code. Parameter values go into the URL as the callers
 * put them, already encoded where they need it (Encoder.encode).
 */
public abstract class BaseRequest implements Runnable {

    protected TVMIDlet midlet;

    protected String url;

    protected Object result;

    protected int actionCode;

    private Hashtable params;

    public BaseRequest(TVMIDlet midlet, Hashtable params, int actionCode) {
        this.midlet = midlet;
        this.params = params;
        this.actionCode = actionCode;
    }

    public final Hashtable getParams() {
        return params;
    }

    protected abstract void buildUrl(Hashtable params);

    protected abstract Object parseResponse(byte[] response) throws UnsupportedEncodingException;

    protected abstract void handleAction(int actionCode);

    public final void run() {
        buildUrl(params);
        try {
            result = parseResponse(get(url));
        } catch (IOException e) {
            new MessagePage(new Message(Strings.texts[23], Strings.texts[24])).show();
            return;
        }
        if (result instanceof Option) {
            new MessagePage(new Message(Strings.texts[23], ((Option) result).message)).show();
        } else {
            handleAction(actionCode);
        }
    }

    /** The body of an HTTP GET of the url; a status other than 200 is an IOException. */
    public static byte[] get(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        InputStream in = null;
        try {
            connection.setRequestMethod(HttpConnection.GET);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            connection.close();
        }
    }
}
