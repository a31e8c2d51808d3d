/*
 * Notification message of type 4 for a group verification request, filled from JSON with the
 * sender as target plus the group's id, type, name and picture.
 */
package unnamed;

import org.json.JSONObject;

public final class GroupVerificationMessage extends ImNotificationMessage {

    public String senderNickName;

    public String senderPic;

    public long groupId;

    public int groupType;

    public String groupName;

    public String groupPic;

    public GroupVerificationMessage() {
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final String getTypeName() {
        return "TYPE_GROUP_VERIFICATION";
    }

    @Override
    public final void fromJson(JSONObject json) {
        super.fromJson(json);
        setSendTime(json.optLong("sendTime"));
        // The target id is the sender, not the group; the group id goes to its own field.
        setTargetId(json.optLong("senderId"));
        senderNickName = json.optString("senderNickName");
        senderPic = json.optString("senderPic");
        groupType = json.optInt("groupType");
        groupId = json.optLong("groupId");
        groupPic = json.optString("groupPic");
        groupName = json.optString("groupName");
    }

}
