/*
 * Notification message of type 5 for a failed send, holding the message id and error code.
 */
package unnamed;

public final class SendFailMessage extends ImNotificationMessage {

    public long msgId;

    public int errorCode;

    public SendFailMessage() {
    }

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final String getTypeName() {
        return "TYPE_SEND_MESSAGE_FAIL";
    }
}
