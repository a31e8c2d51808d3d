/*
 * Notification message of type 3 for a friend verification request, filled from JSON with the
 * sender's id as target, the send time, picture and nickname.
 */
package unnamed;

import org.json.JSONObject;

public final class FriendVerificationMessage extends ImNotificationMessage {

    public String senderPic;

    public String senderNickName;

    public FriendVerificationMessage() {
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final String getTypeName() {
        return "TYPE_FRIEND_VERIFICATION";
    }

    @Override
    public final void fromJson(JSONObject json) {
        super.fromJson(json);
        // A null object leaves fields as the base parse left them; missing keys give 0 or an empty
        // string.
        if (json != null) {
            setTargetId(json.optLong("senderId"));
            setSendTime(json.optLong("sendTime"));
            senderPic = json.optString("senderPic");
            senderNickName = json.optString("senderNickName");
        }
    }

}
