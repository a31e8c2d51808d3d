/*
 * Holds one chat group's profile plus the current user's role and message-receive setting. Helpers
 * classify the role and the group type and turn the join permission code into display text.
 * Subclasses and JSON parsers fill the public fields directly. Equality and hashing cover every
 * field, cache comparison reuses equals, and the cache key is the group id. Parcel writing and the
 * Parcel constructor must list fields in the same order, because the stream carries no field names
 * and subclasses append their own fields after these.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Arrays;

import jiuyou.gx.R;

import unnamed.BaseGroupInfoCreator;
import unnamed.CacheEntries;

/**
 * 群信息实体类
 */
public class BaseGroupInfo implements Parcelable, CacheEntries.Cacheable {

    /**
     * Type codes matched against groupType; 0 marks a group with no known type, and
     * isSupportedGroupType rejects it.
     */
    public static final int GROUP_TYPE_NONE = 0;

    public static final int GROUP_TYPE_COMMON = 1;

    public static final int GROUP_TYPE_GUILD = 2;

    public static final int GROUP_TYPE_ARMY = 3;

    /**
     * 群ID
     */
    public long groupId;

    /**
     * 群类型
     */
    public int groupType;

    /**
     * 群名称
     */
    public String groupName;

    /**
     * 群 logo
     */
    public String groupLogoUrl;

    /**
     * 群成员数
     */
    public int totalMember;

    /**
     * 群介绍
     */
    public String summary;

    /**
     * 群公告
     */
    public String announcement;

    /**
     * 游戏 ID
     */
    public long gameId;

    /**
     * 游戏名称
     */
    public String gameName;

    /**
     * 游戏Logo
     */
    public String gameLogoUrl;

    /**
     * 群主ucid
     */
    public long ownerId;

    /**
     * 群主名称
     */
    public String ownerName;

    /**
     * 成员上限数
     */
    public int memberLimit;

    /**
     * 管理员上限数
     */
    public int adminLimit;

    /**
     * 入群验证
     */
    public int joinPermission = 1;

    /**
     * 接收消息类型
     */
    public int receiveType = 1;

    /**
     * 群角色
     */
    public int groupRole;

    /**
     * 群创建时间
     */
    public long createTime;

    /**
     * Last modification time. Among the constructors only the sixteen-argument one sets it, and it
     * takes part in equals, hashCode and the parcel.
     */
    public long modifyTime;

    /**
     * 群标签
     */
    public String[] tags;

    /**
     * Compares every field through equals, including the runtime class, so a cached entry and a
     * fresh copy match only when nothing differs.
     */
    @Override
    public boolean compareWithCache(CacheEntries.Cacheable other) {
        return this.equals(other);
    }

    /**
     * The key is the decimal group id, e.g. groupId 12345 gives "12345", so two entries for the
     * same group share a key whatever their other fields hold.
     */
    @Override
    public String generalCacheKey() {
        return String.valueOf(groupId);
    }

    /**
     * 是否是群主
     */
    public boolean isOwner() {
        // Role codes are plain ints that the JSON parsers fill from the member field roleType; the
        // unset default 0 matches none of the four checks.
        return groupRole == 1;
    }

    /**
     * 是否是管理员
     */
    public boolean isManager() {
        return groupRole == 2;
    }

    /**
     * 是否是普通成员
     */
    public boolean isNormalMember() {
        return groupRole == 3;
    }

    /**
     * 是否是临时管理员
     */
    public boolean isTempManager() {
        return groupRole == 4;
    }

    /**
     * 是否已加入群
     */
    public boolean isJoined() {
        // True only for role codes 1 through 4. The default 0 or any other code counts as not
        // joined, e.g. a GroupInfo parsed by parseGroupInfo alone, which leaves groupRole unset.
        return isOwner() || isManager() || isNormalMember() || isTempManager();
    }

    /**
     * 是否是普通群
     */
    public boolean isGroup() {
        return groupType == GROUP_TYPE_COMMON;
    }

    /**
     * 是否是战队群
     */
    public boolean isArmyGroup() {
        return groupType == GROUP_TYPE_ARMY;
    }

    /**
     * 是否是公会群
     */
    public boolean isGuildGroup() {
        return groupType == GROUP_TYPE_GUILD;
    }

    /**
     * 是否是战队群或公会群
     */
    public boolean isArmyOrGuildGroup() {
        return isArmyGroup() || isGuildGroup();
    }

    /**
     * 是否为目前APP上支持的群类型
     */
    public boolean isSupportedGroup() {
        // Accepts types 1, 2 and 3; GROUP_TYPE_NONE or any unknown code returns false.
        return isArmyGroup() || isGuildGroup() || isGroup();
    }

    /**
     * Same test as isSupportedGroup, but applied to a raw type code, so it can run before any
     * object exists.
     */
    public static final boolean isSupportedGroupType(int type) {
        return type == GROUP_TYPE_COMMON || type == GROUP_TYPE_ARMY || type == GROUP_TYPE_GUILD;
    }

    /**
     * 获取加群权限文字
     */
    public String getJoinPermission() {
        // Only codes 1 and 2 have their own text. Every other value, including 0 from a missing
        // JSON key, falls to the forbid-join string. The strings come from the application
        // instance, so that instance must exist before this is called.
        if (joinPermission == 1)
            return BrivoViaClientApplication.getInstance().getString(R.string.group_join_permission_need_verify);
        else if (joinPermission == 2)
            return BrivoViaClientApplication.getInstance().getString(R.string.group_join_permission_not_need_verify);
        else
            return BrivoViaClientApplication.getInstance().getString(R.string.group_join_permission_forbid_join);
    }
    
    /**
     * Leaves joinPermission and receiveType at 1 and every other field at 0 or null; the parsers
     * and clone start from here.
     */
    public BaseGroupInfo() {
    }

    /**
     * Sets every field except groupRole, createTime, modifyTime, gameLogoUrl and tags, which stay
     * 0 or null.
     */
    public BaseGroupInfo(long groupId, int groupType, String groupName, String groupLogoUrl, int totalMember, String summary, String announcement,
                         long gameId, String gameName, long ownerId, String ownerName, int memberLimit, int adminLimit,
                         int joinPermission, int receiveType) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupLogoUrl = groupLogoUrl;
        this.totalMember = totalMember;
        this.summary = summary;
        this.announcement = announcement;
        this.gameId = gameId;
        this.gameName = gameName;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.memberLimit = memberLimit;
        this.adminLimit = adminLimit;
        this.joinPermission = joinPermission;
        this.receiveType = receiveType;
    }

    /**
     * Same as the fifteen-argument form plus modifyTime; groupRole, createTime, gameLogoUrl and
     * tags stay 0 or null.
     */
    public BaseGroupInfo(long groupId, int groupType, String groupName, String groupLogoUrl, int totalMember, String summary, String announcement,
                         long gameId, String gameName, long ownerId, String ownerName, int memberLimit, int adminLimit,
                         int joinPermission, int receiveType, long modifyTime) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupLogoUrl = groupLogoUrl;
        this.totalMember = totalMember;
        this.summary = summary;
        this.announcement = announcement;
        this.gameId = gameId;
        this.gameName = gameName;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.memberLimit = memberLimit;
        this.adminLimit = adminLimit;
        this.joinPermission = joinPermission;
        this.receiveType = receiveType;
        this.modifyTime = modifyTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the test uses getClass rather than instanceof, a BaseGroupInfo never equals a
        // subclass instance with identical base fields, which keeps equals symmetric with the
        // GroupInfo override.
        if (o == null || getClass() != o.getClass()) return false;

        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) o;

        // Strings are compared null-safely: two nulls match, but null against a value does not.
        // Tags use Arrays.equals, so element order matters and a null array differs from an empty
        // one.
        return groupId == baseGroupInfo.groupId
                && groupType == baseGroupInfo.groupType
                && totalMember == baseGroupInfo.totalMember
                && gameId == baseGroupInfo.gameId
                && ownerId == baseGroupInfo.ownerId
                && memberLimit == baseGroupInfo.memberLimit
                && adminLimit == baseGroupInfo.adminLimit
                && joinPermission == baseGroupInfo.joinPermission
                && groupRole == baseGroupInfo.groupRole
                && createTime == baseGroupInfo.createTime
                && receiveType == baseGroupInfo.receiveType
                && !(groupName != null ? !groupName.equals(baseGroupInfo.groupName) : baseGroupInfo.groupName != null)
                && !(groupLogoUrl != null ? !groupLogoUrl.equals(baseGroupInfo.groupLogoUrl) : baseGroupInfo.groupLogoUrl != null)
                && !(summary != null ? !summary.equals(baseGroupInfo.summary) : baseGroupInfo.summary != null)
                && !(announcement != null ? !announcement.equals(baseGroupInfo.announcement) : baseGroupInfo.announcement != null)
                && !(gameName != null ? !gameName.equals(baseGroupInfo.gameName) : baseGroupInfo.gameName != null)
                && !(gameLogoUrl != null ? !gameLogoUrl.equals(baseGroupInfo.gameLogoUrl) : baseGroupInfo.gameLogoUrl != null)
                && !(ownerName != null ? !ownerName.equals(baseGroupInfo.ownerName) : baseGroupInfo.ownerName != null)
                && modifyTime == baseGroupInfo.modifyTime
                && Arrays.equals(tags, baseGroupInfo.tags);
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XORing its high and low halves, e.g. groupId 0x100000002
        // gives 2 ^ 1 = 3. Fields are then combined with the multiplier 31. It uses the same
        // fields as equals, so equal objects get equal hashes.
        int result = (int) (groupId ^ (groupId >>> 32));
        result = 31 * result + groupType;
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (groupLogoUrl != null ? groupLogoUrl.hashCode() : 0);
        result = 31 * result + totalMember;
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (announcement != null ? announcement.hashCode() : 0);
        result = 31 * result + (int) (gameId ^ (gameId >>> 32));
        result = 31 * result + (gameName != null ? gameName.hashCode() : 0);
        result = 31 * result + (gameLogoUrl != null ? gameLogoUrl.hashCode() : 0);
        result = 31 * result + (int) (ownerId ^ (ownerId >>> 32));
        result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
        result = 31 * result + memberLimit;
        result = 31 * result + adminLimit;
        result = 31 * result + joinPermission;
        result = 31 * result + groupRole;
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        result = 31 * result + receiveType;
        // Hashes the tag contents, matching the Arrays.equals check in equals.
        result = 31 * result + (tags != null ? Arrays.hashCode(tags) : 0);
        return result;
    }

    @Override
    public BaseGroupInfo clone() {
        // Builds a BaseGroupInfo whatever the runtime class is, and copies every field; strings
        // are shared because they are immutable.
        BaseGroupInfo groupInfo = new BaseGroupInfo();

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
        groupInfo.gameLogoUrl =this.gameLogoUrl;
        // The tag array is copied, so edits to the clone's tags do not reach this object. A null
        // or empty array becomes a fresh empty array, so the clone never has null tags.
        if(this.tags != null &&this.tags.length>0){
            groupInfo.tags = Arrays.copyOf(this.tags,this.tags.length) ;
        }else{
            groupInfo.tags =new String[0];
        }
        return groupInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format. The Parcel constructor reads the same fields in this
        // exact order, and GroupInfo appends its own fields after the last one, so a new field
        // must be added at the same position in both places.
        dest.writeLong(this.groupId);
        dest.writeInt(this.groupType);
        dest.writeString(this.groupName);
        dest.writeString(this.groupLogoUrl);
        dest.writeInt(this.totalMember);
        dest.writeString(this.summary);
        dest.writeString(this.announcement);
        dest.writeLong(this.gameId);
        dest.writeString(this.gameName);
        dest.writeLong(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeInt(this.memberLimit);
        dest.writeInt(this.adminLimit);
        dest.writeInt(this.joinPermission);
        dest.writeInt(this.groupRole);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.receiveType);
        dest.writeString(this.gameLogoUrl);
        // writeStringArray accepts null and createStringArray reads it back as null, so null tags
        // survive a round trip.
        dest.writeStringArray(this.tags);
    }
    /**
     * Parcelable requires a public static CREATOR field on each parcelable class.
     */
    public static final Creator<BaseGroupInfo> CREATOR = new BaseGroupInfoCreator();

    /**
     * Public so that the creator and subclass constructors can call it. It must read exactly the
     * sequence writeToParcel wrote, and it leaves the parcel positioned after tags so a subclass
     * can continue reading.
     */
    public BaseGroupInfo(Parcel in) {
        this.groupId = in.readLong();
        this.groupType = in.readInt();
        this.groupName = in.readString();
        this.groupLogoUrl = in.readString();
        this.totalMember = in.readInt();
        this.summary = in.readString();
        this.announcement = in.readString();
        this.gameId = in.readLong();
        this.gameName = in.readString();
        this.ownerId = in.readLong();
        this.ownerName = in.readString();
        this.memberLimit = in.readInt();
        this.adminLimit = in.readInt();
        this.joinPermission = in.readInt();
        this.groupRole = in.readInt();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.receiveType = in.readInt();
        this.gameLogoUrl = in.readString();
        this.tags = in.createStringArray();
    }
}
