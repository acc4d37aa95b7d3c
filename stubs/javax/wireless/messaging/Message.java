/*
 * Stand-in for the phone's JSR-120 messaging API (javax.wireless.messaging): a message with its
 * address, as QSmsApi.sms uses it.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
