/*
 * Holds one member's record within a group and moves it between three forms: a JSON object from a
 * member list, an Android Parcel, and a cache entry keyed by member and group.
 * parseGroupMemberInfoList walks the "list" array and hands each element to parseGroupMemberInfo,
 * which fills a fresh instance through the no-argument constructor. writeToParcel and the private
 * Parcel constructor must handle fields in the same order, because a Parcel carries no field
 * names. merge copies another instance's fields into this one, and equals drives both the cache
 * comparison and ordinary equality.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheEntries;
import unnamed.GroupMemberInfoCreator;

public class GroupMemberInfo implements Parcelable, CacheEntries.Cacheable {

	/**
	 * Role codes kept in roleType. The first four match the values described on that field, and
	 * ROLE_NOT_JOINED is a negative code outside that set.
	 */
	public static final int ROLE_TYPE_OWNER = 1;
	public static final int ROLE_TYPE_ADMIN = 2;
	public static final int ROLE_TYPE_MEMBER = 3;
    public static final int ROLE_TYPE_TEMPORARY_ADMIN = 4;
    public static final int ROLE_NOT_JOINED = -1;

	/**
	 * 用户ucId
	 */
	public long ucid;
	
	/**
	 * 用户名
	 */
	public String userName;
    
	/**
	 * 群 ID.
	 */
	public long groupId;
	
	/**
	 * 昵称
	 */
	public String groupNickname;
	
	/**
	 * 等级
	 */
	public int memberLevel;
	
	/**
	 * 等级名称
	 */
	public String levelName;
	
	/**
	 * 用户头像
	 */
	public String logoUrl;
	
	/**
	 * 加群时间
	 */
	public String joinTime;
	
	/**
	 * 禁言到期时间
	 */
	public String gagedExpiryTime;
	
	/**
	 * 头像最后修改时间
	 */
	public String logoModifyTime;
	
	/**
	 * 1:群主，2:管理员，3:普通成员，4:临时管理员
	 */
	public int roleType;
	
	/**
	 * 禁言状态
	 */
	public int gagedState;
	
	/**
	 * 性别
	 */
	public int gender = 2;
	
	/**
	 * 年龄
	 */
	public int age;
	
	/**
	 * 所在省份
	 */
    public String province;
	
    /**
     * 所在城市
     */
    public String city;
    
    /**
     * 公会内的等级ID
     */
    public int guildMemberLevel;
    
    /**
     * 公会内的等级名称
     */
    public String guildLevelName;
    
    /**
     * 公会内的等级原等级名称
     */
    public String guildMemberLevelOriginName;
    
    /**
     * 备注名
     */
    public String remark;
	
	/**
	 * 
	 * @param ucid	用户ucId
     * @param groupId 群 ID.
	 * @param groupNickname 昵称
	 * @param memberLevel	等级
	 * @param levelName 等级名称
	 * @param roleType 1:群主，2:管理员，3:普通成员，4:临时管理员
	 * @param joinTime 加群时间
	 * @param province 所在省份
	 * @param city 所在城市
	 * @param guildMemberLevel 公会内的等级ID
	 * @param guildLevelName 公会内的等级名称
	 * @param guildMemberLevelOriginName 公会内的等级原等级名称
	 * @param remark 备注名
	 */
	public GroupMemberInfo(long ucid, long groupId, String groupNickname, 
			int memberLevel, String levelName, int roleType, 
			String joinTime, String province, String city, 
			int guildMemberLevel, String guildLevelName, 
			String guildMemberLevelOriginName, String remark) {
		
		// Only the values passed in are set. userName, logoUrl, gagedExpiryTime, gagedState,
		// logoModifyTime and age keep their Java defaults, and gender stays at 2.
		this.ucid = ucid;
		this.groupId = groupId;
		this.groupNickname = groupNickname;
		this.memberLevel = memberLevel;
		this.levelName = levelName;
		this.joinTime = joinTime;
		this.roleType = roleType;
		
		this.province = province;
		this.city = city;
		this.guildMemberLevel = guildMemberLevel;
		this.guildLevelName = guildLevelName;
		this.guildMemberLevelOriginName = guildMemberLevelOriginName;
		this.remark = remark;
	}

    /**
     * Public route for the creator object, which sits outside this class, to reach the private
     * Parcel constructor; it only delegates.
     */
    public GroupMemberInfo(Parcel in, GroupMemberInfoCreator creator) {
        this(in);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: two longs, then strings and
     * ints in turn, ending with remark. Moving, adding or removing a read here without the
     * matching write shifts every later field and gives wrong values.
     */
    private GroupMemberInfo(Parcel in) {
        ucid = in.readLong();
        groupId = in.readLong();
        userName = in.readString();
        groupNickname = in.readString();
        memberLevel = in.readInt();
        levelName = in.readString();
        logoUrl = in.readString();
        joinTime = in.readString();

        gagedExpiryTime = in.readString();
        gagedState = in.readInt();
        roleType = in.readInt();
        logoModifyTime = in.readString();
        gender = in.readInt();
        age = in.readInt();
        

        province = in.readString();
        city = in.readString();
        guildMemberLevel = in.readInt();
        guildLevelName = in.readString();
        guildMemberLevelOriginName = in.readString();
        remark = in.readString();
    }
    
    public GroupMemberInfo() {
    }
	
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty values, and the private Parcel constructor reads them back in this same order,
     * so the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ucid);
        dest.writeLong(this.groupId);
        dest.writeString(this.userName);
        dest.writeString(this.groupNickname);
        dest.writeInt(this.memberLevel);
        dest.writeString(this.levelName);
        dest.writeString(this.logoUrl);
        dest.writeString(this.joinTime);
        
        dest.writeString(this.gagedExpiryTime);
        dest.writeInt(this.gagedState);
        dest.writeInt(this.roleType);
        dest.writeString(this.logoModifyTime);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeInt(this.guildMemberLevel);
        dest.writeString(this.guildLevelName);
        dest.writeString(this.guildMemberLevelOriginName);
        dest.writeString(this.remark);
    }
	
    /**
     * The Android framework finds this CREATOR field when it rebuilds a GroupMemberInfo from a
     * Parcel.
     */
    public static final Parcelable.Creator<GroupMemberInfo> CREATOR = new GroupMemberInfoCreator();
    /**
     * Decides whether a cached entry matches by delegating to equals. An entry of another class,
     * or one that differs in any field equals checks, counts as different.
     */
    @Override
    public boolean compareWithCache(CacheEntries.Cacheable cache) {
        return this.equals(cache);
    }

    @Override
    public String generalCacheKey() {
        // The two ids are joined with a separator, e.g. ucid 12 and groupId 345 give "12_345",
        // so ucid 123 and groupId 45 ("123_45") do not share the key.
        return String.valueOf(ucid) + "_" + String.valueOf(groupId);
    }

    /**
     * Compares ucid and groupId along with the profile, role and gag fields. Two strings match
     * when both are null or String.equals holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, a subclass instance never equals a
        // plain GroupMemberInfo.
        if (o == null || getClass() != o.getClass()) return false;

        GroupMemberInfo that = (GroupMemberInfo) o;

        if (ucid != that.ucid) return false;
        if (age != that.age) return false;
        if (gagedState != that.gagedState) return false;
        if (gender != that.gender) return false;
        if (memberLevel != that.memberLevel) return false;
        if (roleType != that.roleType) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (gagedExpiryTime != null ? !gagedExpiryTime.equals(that.gagedExpiryTime) : that.gagedExpiryTime != null)
            return false;
        if (groupId != that.groupId) return false;
        if (groupNickname != null ? !groupNickname.equals(that.groupNickname) : that.groupNickname != null)
            return false;
        if (joinTime != null ? !joinTime.equals(that.joinTime) : that.joinTime != null)
            return false;
        if (levelName != null ? !levelName.equals(that.levelName) : that.levelName != null)
            return false;
        if (logoModifyTime != null ? !logoModifyTime.equals(that.logoModifyTime) : that.logoModifyTime != null)
            return false;
        if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null)
            return false;
        if (province != null ? !province.equals(that.province) : that.province != null)
            return false;
        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
            return false;
        if (remark != null ? !remark.equals(that.remark) : that.remark != null)
            return false;
        return true;
    }

    /**
     * Combines fields with the usual multiply-by-31 scheme, with a null string counting as 0. Each
     * long is folded to an int by XORing its high and low halves: ucid 4294967298 (high half 1,
     * low half 2) folds to 3.
     */
    @Override
    public int hashCode() {
        int result = (int) (ucid ^ (ucid >>> 32));
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (int) (groupId ^ (groupId >>> 32));
        result = 31 * result + (groupNickname != null ? groupNickname.hashCode() : 0);
        result = 31 * result + memberLevel;
        result = 31 * result + (levelName != null ? levelName.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        result = 31 * result + (joinTime != null ? joinTime.hashCode() : 0);
        result = 31 * result + (gagedExpiryTime != null ? gagedExpiryTime.hashCode() : 0);
        result = 31 * result + gagedState;
        result = 31 * result + roleType;
        result = 31 * result + (logoModifyTime != null ? logoModifyTime.hashCode() : 0);
        result = 31 * result + gender;
        result = 31 * result + age;
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        return result;
    }

    /**
     * Overwrites this instance's fields with those of another and returns this, so calls can be
     * chained; a null argument leaves everything unchanged. The values are assigned rather than
     * copied, so both instances then share the same String objects, which cannot change.
     */
    public GroupMemberInfo merge(GroupMemberInfo another) {
        if (another != null) {
            this.ucid = another.ucid;
            this.userName = another.userName;
            this.groupId = another.groupId;
            this.groupNickname = another.groupNickname;
            this.memberLevel = another.memberLevel;
            this.levelName = another.levelName;
            this.logoUrl = another.logoUrl;
            this.joinTime = another.joinTime;
            this.gagedExpiryTime = another.gagedExpiryTime;
            this.gagedState = another.gagedState;
            this.roleType = another.roleType;
            this.logoModifyTime = another.logoModifyTime;
            this.gender = another.gender;
            this.age = another.age;
            this.province = another.province;
            this.city = another.city;
            this.guildMemberLevel = another.guildMemberLevel;
            this.guildLevelName = another.guildLevelName;
            this.remark = another.remark;
        }
        return this;
    }

    /**
     * Maps JSON keys onto fields, and some keys are named differently from their field: name goes
     * to userName, groupNickName to groupNickname, liveProvince and liveCity to province and city,
     * and remarkName to remark. A missing key falls back to the org.json default: 0 for numbers
     * and an empty string for text.
     */
    public static GroupMemberInfo parseGroupMemberInfo(JSONObject json){
		GroupMemberInfo info = new GroupMemberInfo();
		info.ucid = json.optLong("ucid");
        info.groupId = json.optLong("groupId");
        
		info.userName= json.optString("name");
		info.groupNickname = json.optString("groupNickName");
		info.memberLevel = json.optInt("memberLevel");
		info.levelName = json.optString("levelName");
		info.logoUrl = json.optString("logoUrl");
		info.joinTime = json.optString("joinTime");
		
		info.gagedExpiryTime = json.optString("gagedExpiryTime");
		info.gagedState = json.optInt("gagedState");
		info.roleType = json.optInt("roleType");
		info.logoModifyTime = json.optString("logoModifyTime");
		// When the key is absent, optInt gives 0, which replaces the field's default of 2.
		info.gender = json.optInt("gender");
		info.age = json.optInt("age");
		info.province = json.optString("liveProvince");
		info.city = json.optString("liveCity");
		
		info.guildMemberLevel = json.optInt("guildMemberLevel");
		info.guildLevelName = json.optString("guildLevelName");
		info.guildMemberLevelOriginName = json.optString("guildMemberLevelOriginName");
		info.remark = json.optString("remarkName");
		
		return info;
	}

	/**
	 * Returns an empty list, never null, when data has no "list" array or that array is empty.
	 * Otherwise the list holds one parsed member for each array element, in array order.
	 */
	public static ArrayList<GroupMemberInfo> parseGroupMemberInfoList(JSONObject data) {
		ArrayList<GroupMemberInfo> membersList = new ArrayList<GroupMemberInfo>();
		
		JSONArray list = data.optJSONArray("list");
    	if(list != null && list.length() > 0){
    		for(int i=0; i<list.length(); i++){
    			membersList.add(parseGroupMemberInfo(list.optJSONObject(i)));
    		}
    	}
    	
    	return membersList;
	}
}
