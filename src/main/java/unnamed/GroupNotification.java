/*
 * Holds one group notification, either empty or filled from a JSON object. Missing keys fall back
 * to the optX defaults: 0 for numbers and an empty string for text. It is Serializable, so whole
 * instances can be written out and read back.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通知消息bean
 * 
 */
public class GroupNotification implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -6074191746063015726L;

    public long groupId;

    public String groupName;

    public int userId;

    public String userName;

    public int type;

    public int subType;

    public String title;

    public String text;

    public String extraText;

    public long handlerId;

    public String handlerName;

    public String notificationTime;

    public String applyMsgId;

    public int groupType;

    public String tips;

    /**
     * 通知消息里显示的头像地址
     */
    public String iconUrl;

    public int status;

    public int notificationId;

    public GroupNotification() {

    }

    public GroupNotification(JSONObject jsObject) {
        groupId = jsObject.optLong("groupId");
        groupName = jsObject.optString("groupName");
        userId = jsObject.optInt("userId");
        userName = jsObject.optString("userName");
        type = jsObject.optInt("type");
        subType = jsObject.optInt("subType");
        title = jsObject.optString("title");
        text = jsObject.optString("text");
        extraText = jsObject.optString("extraText");
        handlerId = jsObject.optInt("handlerId");
        handlerName = jsObject.optString("handlerName");
        notificationTime = jsObject.optString("notificationTime");
        applyMsgId = jsObject.optString("applyMsgId");
        groupType = jsObject.optInt("groupType");
        tips = jsObject.optString("tips");
        // subType 2 takes the icon from "avatar"; any other subType takes it from "logoUrl".
        if (2 == subType) {
            iconUrl = jsObject.optString("avatar");
        } else {
            iconUrl = jsObject.optString("logoUrl");

        }
        // Every notification parsed from JSON starts with status 1, while the no-argument
        // constructor leaves status at 0.
        status = 1;
    }
}
