/*
 * Notification message of type 7 from a public account, filled from JSON with the sender as
 * target, the send time, name, picture and summary. Equality and hashCode both use only send time
 * and target id, so two messages from one account sent at the same time count as one.
 */
package unnamed;

import org.json.JSONObject;

public final class PublicAccountMessage extends ImNotificationMessage {
    /**
     * Public, static and not final, so getTypeName returns whatever this field holds when called,
     * for every instance.
     */
    public static String typeName = "TYPE_PUBLIC_ACCOUNT";

    public String senderName;

    public String senderPic;

    public String sendSummary;

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PublicAccountMessage that = (PublicAccountMessage)o;
        if (sendTime != that.sendTime)
            return false;
        if (targetId != that.targetId)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = (int)(sendTime ^ (sendTime >>> 32));
        result = 31 * result + (int)(targetId ^ (targetId >>> 32));
        return result;
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final String getTypeName() {
        return typeName;
    }

    @Override
    public final void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            setSendTime(json.optLong("sendTime"));
            sendSummary = json.optString("sendSummary");
            // Assigned directly rather than through setTargetId, unlike the send time above.
            targetId = json.optLong("senderId");
            senderName = json.optString("senderName");
            senderPic = json.optString("senderPic");
        }
    }
}
