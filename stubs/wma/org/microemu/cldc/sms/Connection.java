/*
 * Device stand-in: MicroEmulator's Connector opens "sms://..." by loading this class, and
 * MicroEmulator 2.0.4 has no messaging. It does the phone's part: it records each message handed
 * to it and sends it without an exception. Paying for it stays with the billing stand-in.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

    /** Each message handed to send, in order, as "sms://NUMBER text". */
    public static final Vector sent = new Vector();

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith("sms://") || name.length() == "sms://".length()) {
            throw new IllegalArgumentException("not an SMS address: " + name);
        }
        return new SmsConnection(name);
    }

    private static final class SmsConnection implements MessageConnection {
        private final String address;

        SmsConnection(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("message type not supported: " + type);
            }
            return new SmsText();
        }

        public void send(Message message) throws IOException {
            sent.addElement(address + " " + ((SmsText) message).text);
        }

        public void close() {
        }
    }

    private static final class SmsText implements TextMessage {
        private String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
