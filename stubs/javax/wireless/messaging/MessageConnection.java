/*
 * Stand-in for the phone's JSR-120 messaging API (javax.wireless.messaging), which no package
 * registry reached here serves. Only what QSmsApi.sms calls. It goes on the host's classpath,
 * not into the game's jar; the connection itself comes from the host's Connector.
 */
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
