/*
 * Parses ordinary group records from server JSON: singly, as a list, or combined with the current
 * user's member data. It also reads a status code and message from a wrapped response. On top of
 * the base profile it carries the user's group card name and whether the group id is hidden, and
 * equals, hashCode, clone and parcel handling cover both. The combined parser builds a fresh
 * instance with parseGroupInfo and then overlays member fields, so member values win where both
 * sources set the same field.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GroupInfoCreator;

/**
 * 普通群
 */
public class GroupInfo extends BaseGroupInfo{
   
    /**
     * 群名片
     */
    public String groupCardName;

    /**
     * 是否开启隐藏群Id
     */
    public boolean isHiddenGroupId;
    
    public static final Creator<GroupInfo> CREATOR = new GroupInfoCreator() ;

    /**
     * Reads data.im_group_info_callback.state and returns its code and msg as a pair. Here data
     * wraps im_group_info_callback, the reverse of the nesting parseCombineData expects.
     */
    public static Pair<Integer,String> parseGroupInfoState(JSONObject jsonObject){
        // 通用群信息
        JSONObject imGroupInfo = jsonObject.optJSONObject("data").optJSONObject("im_group_info_callback");
        int gayType = imGroupInfo.optJSONObject("state").optInt("code");
        String message = imGroupInfo.optJSONObject("state").optString("msg");
        return new Pair<>(gayType,message);
    }

    public static GroupInfo parseCombineData(JSONObject jsonObject) {

        GroupInfo groupInfo = null;

        // 通用群信息
        JSONObject imGroupInfo = jsonObject.optJSONObject("im_group_info_callback").optJSONObject("data");
        groupInfo = parseGroupInfo(imGroupInfo);

        // 成员信息
        JSONObject imMemberInfo = jsonObject.optJSONObject("im_member_info_callback").optJSONObject("data");
        // Order matters: both steps set receiveType, so the member value msgReceiveType replaces
        // the one read from the group data.
        parseMemberInfo(groupInfo, imMemberInfo);

        return groupInfo;
    }

    private static void parseMemberInfo(GroupInfo groupInfo, JSONObject imMemberInfo) {
        groupInfo.groupCardName = imMemberInfo.optString("groupNickName");
        groupInfo.receiveType = imMemberInfo.optInt("msgReceiveType");
        groupInfo.groupRole = imMemberInfo.optInt("roleType");
    }

    /**
     * A missing or empty list array yields an empty list, never null, and the elements keep the
     * array's order.
     */
    public static ArrayList<GroupInfo> parseGroupInfoList(JSONObject jsonObject) {
        ArrayList<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
        JSONArray json = jsonObject.optJSONArray("list");
        if(null!=json && json.length()>0){
            for (int i = 0; i < json.length(); i++) {
                groupInfoList.add(parseGroupInfo(json.optJSONObject(i)));
            }
        }
        return groupInfoList;
    }

    public static GroupInfo parseGroupInfo(JSONObject jsonObject){
        GroupInfo groupInfo = new GroupInfo();
        // The group id comes from the key id here, whereas ArmyAndGuildGroupInfo reads groupId.
        // groupRole and groupCardName are left unset for parseMemberInfo to fill.
        groupInfo.groupId = jsonObject.optLong("id");
        groupInfo.groupType = jsonObject.optInt("type");
        groupInfo.groupName = jsonObject.optString("name");
        groupInfo.groupLogoUrl = jsonObject.optString("avatar");
        groupInfo.totalMember = jsonObject.optInt("totalMember");
        groupInfo.announcement = jsonObject.optString("announcement");
        groupInfo.summary = jsonObject.optString("summary");
        groupInfo.joinPermission = jsonObject.optInt("joinPermission");
        // Any positive number turns the flag on, e.g. 1 or 2 give true, while 0, a negative value
        // or a missing key give false.
        groupInfo.isHiddenGroupId = jsonObject.optInt("isHiddenGroupId") > 0;
        groupInfo.gameId = jsonObject.optLong("gameId");
        groupInfo.gameName = jsonObject.optString("gameName");
        groupInfo.ownerId = jsonObject.optLong("ownerUcid");
        groupInfo.ownerName = jsonObject.optString("ownerName");
        groupInfo.memberLimit = jsonObject.optInt("memberLimit");
        groupInfo.adminLimit = jsonObject.optInt("adminLimit");
        groupInfo.createTime = jsonObject.optLong("createTime");
        groupInfo.receiveType = jsonObject.optInt("receiveType");
        groupInfo.gameLogoUrl = jsonObject.optString("gameLogoUrl");
        // A tags array becomes a String array of the same length, each element read through
        // optString. Without the key, tags becomes an empty array rather than null.
        JSONArray jsonArray=jsonObject.optJSONArray("tags");
        if(null!=jsonArray){
            groupInfo.tags =new String[jsonArray.length()];
            for(int i=0;i<jsonArray.length();i++){
                groupInfo.tags[i]=jsonArray.optString(i);
            }
        }else{
            groupInfo.tags = new String[0];
        }

        return groupInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupInfo groupInfo = (GroupInfo) o;

        // Checks the subclass fields first, then defers to the base comparison, whose getClass
        // test also applies here.
        return isHiddenGroupId == groupInfo.isHiddenGroupId
                && !(groupCardName != null ? !groupCardName.equals(groupInfo.groupCardName) : groupInfo.groupCardName != null)
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Adds 31 when the id is hidden, then the card name's hash and the base hash. For example,
        // a hidden group with no card name hashes to 31 plus the base value. Equal objects still
        // get equal hashes.
        int result = (isHiddenGroupId ? 1 : 0) * 31;
        result = result + (groupCardName != null ? groupCardName.hashCode() : 0);
        result = result + super.hashCode();

        return result;
    }

    @Override
    public GroupInfo clone() {
        // A GroupInfo is built here because the base clone returns a plain BaseGroupInfo. The two
        // extra fields are copied along with every base field, and tags are handled as in the base
        // class.
        GroupInfo groupInfo = new GroupInfo();

        groupInfo.isHiddenGroupId = this.isHiddenGroupId;
        groupInfo.groupCardName = this.groupCardName;
        groupInfo.groupId = this.groupId;
        groupInfo.groupType = this.groupType;
        groupInfo.groupName = this.groupName;
        groupInfo.groupLogoUrl = this.groupLogoUrl;
        groupInfo.totalMember = this.totalMember;
        groupInfo.summary = this.summary;
        groupInfo.announcement = this.announcement;
        groupInfo.gameId = this.gameId;
        groupInfo.gameName = this.gameName;
        groupInfo.ownerId = this.ownerId;
        groupInfo.ownerName = this.ownerName;
        groupInfo.memberLimit = this.memberLimit;
        groupInfo.adminLimit = this.adminLimit;
        groupInfo.joinPermission = this.joinPermission;
        groupInfo.groupRole = this.groupRole;
        groupInfo.createTime = this.createTime;
        groupInfo.modifyTime = this.modifyTime;
        groupInfo.receiveType = this.receiveType;
        groupInfo.gameLogoUrl = this.gameLogoUrl;
        if(this.tags != null &&this.tags.length>0){
            groupInfo.tags = Arrays.copyOf(this.tags,this.tags.length) ;
        }else{
            groupInfo.tags =new String[0];
        }
        return groupInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These are appended after every base field, with the boolean stored as one byte, so the
        // Parcel constructor must read them after super(in) and in this order.
        dest.writeByte(this.isHiddenGroupId ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupCardName);
    }

    public GroupInfo(Parcel in) {
        super(in);
        this.isHiddenGroupId = in.readByte() != 0;
        this.groupCardName = in.readString();
    }
    
    public GroupInfo() {};
}
