/*
 * Notification message of type 2 for a group chat, where the shared target id holds the group id.
 * Two messages are equal when both group id and send time match, and hashCode combines the same
 * two longs, so sets and maps treat repeats of one group message as duplicates.
 */
package unnamed;

import org.json.JSONObject;

public final class GroupChatMessage extends ImNotificationMessage {
    public String senderNickName;

    public String groupName;

    public String groupPic;

    public String sendSummary;

    public boolean atMe;

    /**
     * The group id lives in targetId, which fromJson fills from the groupId key.
     */
    public final long getGroupId() {
        return targetId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupChatMessage that = (GroupChatMessage)o;
        if (targetId != that.targetId)
            return false;
        if (sendTime != that.sendTime) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds each 64-bit value to 32 bits by XORing its halves, as Long.hashCode does, then
        // mixes them with the 31 multiplier.
        int result = (int)(sendTime ^ (sendTime >>> 32));
        result = 31 * result + (int)(targetId ^ (targetId >>> 32));
        return result;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final String getTypeName() {
        return "TYPE_GROUP_CHAT";
    }

    @Override
    public final void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            setSendTime(json.optLong("sendTime"));
            setTargetId(json.optLong("groupId"));
            groupName = json.optString("groupName");
            groupPic = json.optString("groupPic");
            sendSummary = json.optString("sendSummary");
            senderNickName = json.optString("senderNickName");
            // Only isAt equal to 1 marks a mention; a missing key reads as 0, so false.
            atMe = json.optInt("isAt") == 1;
        }
    }
}
