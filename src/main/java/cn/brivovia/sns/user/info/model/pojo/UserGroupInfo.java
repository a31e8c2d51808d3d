/*
 * Holds a user's list of groups and whether that list is closed, built from a server reply or from
 * a Parcel. parseUserGroupInfo unwraps the reply with ApiResponse, reads isClosed and the "list"
 * array from its data, and turns each element into a GroupInfo. The Parcel path writes the typed
 * list and then one byte for the flag.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserGroupInfoCreator;

public class UserGroupInfo implements Parcelable {
    public ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();
    // 圈子列表是否关闭
    public boolean isClosed = false;

    public UserGroupInfo() {

    }

    // 圈子是否关闭
    public static final String KEY_PROPERTY_GROUP_ISCLOSED = "isClosed";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Paired with createTypedArrayList in the Parcel constructor, which relies on
        // GroupInfo.CREATOR; the flag byte must stay after the list.
        dest.writeTypedList(groupList);
        dest.writeByte((byte) (isClosed ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<UserGroupInfo> CREATOR = new UserGroupInfoCreator();

    public UserGroupInfo(Parcel source) {
        groupList = source.createTypedArrayList(GroupInfo.CREATOR);
        isClosed = source.readByte() != 0;
    }

    /**
     * Returns null for a null object, a failed reply or unparseable data. If an element of "list"
     * is not a JSON object, the logged JSONException comes after the object is built, so the
     * object is returned with the groups read so far. Whatever parseGroupInfo returns is added
     * without a check.
     */
    public static UserGroupInfo parseUserGroupInfo(JSONObject object) {
        UserGroupInfo userGroupInfo = null;
        if (object != null) {
            ApiResponse apiResponse = new ApiResponse(object.toString());
            if (apiResponse.isSuccess()) {
                try {
                    JSONObject json = new JSONObject(apiResponse.data.toString());
                    userGroupInfo = new UserGroupInfo();
                    userGroupInfo.groupList = new ArrayList<GroupInfo>();
                    userGroupInfo.isClosed = json.optBoolean(KEY_PROPERTY_GROUP_ISCLOSED);
                    JSONArray groupArray = json.optJSONArray("list");
                    if (groupArray != null) {
                        for (int i = 0; i < groupArray.length(); i++) {
                            JSONObject groupObj = groupArray.getJSONObject(i);
                            GroupInfo groupInfo = GroupInfo.parseGroupInfo(groupObj);
                            userGroupInfo.groupList.add(groupInfo);
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return userGroupInfo;
    }
}
