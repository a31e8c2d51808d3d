/*
 * Builds an army or guild group record from a combined JSON response: parseCombineData takes the
 * group object and the member object. It fills the shared group fields through parseGroupInfo,
 * then the user's receive type and role through parseMemberInfo. Parcel handling adds no fields,
 * so an instance is written in the BaseGroupInfo parcel layout.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;

import org.json.JSONObject;

import unnamed.ArmyAndGuildGroupInfoCreator;

public class ArmyAndGuildGroupInfo extends BaseGroupInfo {

    public static final Creator<ArmyAndGuildGroupInfo> CREATOR = new ArmyAndGuildGroupInfoCreator();

    /**
     * Delegates to the private Parcel constructor, which reads fields in the order BaseGroupInfo
     * writes them.
     */
    public ArmyAndGuildGroupInfo(Parcel in, ArmyAndGuildGroupInfoCreator creator) {
        this(in);
    }

    /**
     * Expects im_group_info_callback and im_member_info_callback objects, each holding a data
     * object. The group fields must be parsed first because parseMemberInfo writes into the
     * instance that parseGroupInfo creates.
     */
    public static ArmyAndGuildGroupInfo parseCombineData(JSONObject jsonObject) {

        ArmyAndGuildGroupInfo groupInfo = null;

        // 通用群信息
        JSONObject imGroupInfo = jsonObject.optJSONObject("im_group_info_callback").optJSONObject("data");
        groupInfo = parseGroupInfo(imGroupInfo);

        // 成员信息
        JSONObject imMemberInfo = jsonObject.optJSONObject("im_member_info_callback").optJSONObject("data");
        parseMemberInfo(groupInfo, imMemberInfo);

        return groupInfo;
    }

    public static void parseMemberInfo(ArmyAndGuildGroupInfo groupInfo, JSONObject imMemberInfo) {
        groupInfo.receiveType = imMemberInfo.optInt("msgReceiveType");
        groupInfo.groupRole = imMemberInfo.optInt("roleType");
    }

    /**
     * Reads the keys groupId, maxMemberLimit and maxAdminLimit, unlike GroupInfo.parseGroupInfo.
     * createTime, gameLogoUrl and tags are not read, so they keep 0 or null. A missing
     * joinPermission key yields 0, which getJoinPermission maps to the forbid-join text.
     */
    public static ArmyAndGuildGroupInfo parseGroupInfo(JSONObject jsonObject) {
        ArmyAndGuildGroupInfo groupInfo = new ArmyAndGuildGroupInfo();
        groupInfo.groupId = jsonObject.optLong("groupId");
        groupInfo.groupType = jsonObject.optInt("type");
        groupInfo.groupName = jsonObject.optString("name");
        groupInfo.groupLogoUrl = jsonObject.optString("avatar");
        groupInfo.totalMember = jsonObject.optInt("totalMember");
        groupInfo.announcement = jsonObject.optString("announcement");
        groupInfo.summary = jsonObject.optString("summary");
        groupInfo.joinPermission = jsonObject.optInt("joinPermission");
        groupInfo.gameId = jsonObject.optInt("gameId");
        groupInfo.gameName = jsonObject.optString("gameName");
        groupInfo.ownerId = jsonObject.optLong("ownerUcid");
        groupInfo.ownerName = jsonObject.optString("ownerName");
        groupInfo.memberLimit = jsonObject.optInt("maxMemberLimit");
        groupInfo.adminLimit = jsonObject.optInt("maxAdminLimit");

        return groupInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ArmyAndGuildGroupInfo() {
    }

    private ArmyAndGuildGroupInfo(Parcel in) {
        super(in);
    }
}
