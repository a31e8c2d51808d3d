/*
 * Notification message of type 6 for a group invitation, filled from JSON with send time, group
 * name and picture, and the sender's nickname.
 */
package unnamed;

import org.json.JSONObject;

public final class GroupInviteMessage extends ImNotificationMessage {

    public String groupName;

    public String groupPic;

    public String senderNickName;

    public GroupInviteMessage() {
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final String getTypeName() {
        return "TYPE_GROUP_INVITE";
    }

    @Override
    public final void fromJson(JSONObject json) {
        super.fromJson(json);
        // No target id is read here, so targetId keeps whatever super.fromJson left.
        if (json != null) {
            setSendTime(json.optLong("sendTime"));
            groupName = json.optString("groupName");
            groupPic = json.optString("groupPic");
            senderNickName = json.optString("senderNickName");
        }
    }

}
