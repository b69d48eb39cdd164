/*
 * Reports the outcome of a sent SMS to the portal by putting the short number, status, text and
 * exception into the query; the reply body is ignored, and callback -1 does nothing.
 */
package tv.request;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.store.Encoder;

public final class SmsSentTask extends BaseRequest {

    public SmsSentTask(final Hashtable params, final TVMIDlet context, final int callback) {
        super(context, params, -1);
    }

    protected final Object parseResponse(final byte[] data) {
        return null;
    }

    protected final void buildUrl(final Hashtable params) {
        Object smsNumber = params.get("sms_short_number");
        Object smsText = params.get("sms_text");
        Object smsStatus = params.get("sms_status");
        Object smsException = params.get("sms_exception");

        // Number, text and status are required. Text and exception go through Encoder.encode,
        // while number and status are appended unchanged. sms_exception must be present whenever
        // the other three are, because toString is called on it.
        if (smsNumber == null || smsText == null || smsStatus == null) {
            url = "http://mapi.tvportal.example/sms_sent.php?";
        } else {
            url = "http://mapi.tvportal.example/sms_sent.php?";
            StringBuffer buf = new StringBuffer();
            buf.append(url);
            buf.append("short_number"); buf.append("="); buf.append(smsNumber);
            buf.append("&"); buf.append("status"); buf.append("=");buf.append(smsStatus);
            buf.append("&"); buf.append("text"); buf.append("="); buf.append(Encoder.encode(smsText.toString()));
            buf.append("&"); buf.append("exception"); buf.append("="); buf.append(Encoder.encode(smsException.toString()));
            url = buf.toString();
        }

    }

    protected final void handleAction(final int callback) {
        switch (callback) {
            case -1: {
                break;
            }
        }
    }
}
