/*
 * The base of IM notification messages: subclasses supply a type code and name and read their own
 * fields in fromJson, while the base holds the send time, target id and status they all share.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Base message. The meaning of targetId depends on the subclass: sender id or group id.
 */
public abstract class ImNotificationMessage {
    protected long sendTime;

    protected long targetId;

    /**
     * Public and written directly, without a setter.
     */
    public int status;


    public ImNotificationMessage() {
    }

    /**
     * Each subclass returns the code that identifies its kind of message.
     */
    public abstract int getType();

    public abstract String getTypeName();

    /**
     * Does nothing here; subclasses read their own keys from the json.
     */
    public void fromJson(JSONObject json) {
    }

    public final long getSendTime() {
        return sendTime;
    }

    public final void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public final long getTargetId() {
        return targetId;
    }

    public final void setTargetId(long targetId) {
        this.targetId = targetId;
    }

}
