/*
 * Device stand-in: the phone's messaging API (JSR-120, javax.wireless.messaging), which
 * MicroEmulator 2.0.4 lacks. Only the members the program calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * What Connector.open("sms://NUMBER") gives: makes messages for that address and sends them.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
