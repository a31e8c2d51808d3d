/*
 * Holds one user's id, display name, avatar URL and four integer attributes, and carries them
 * through Android Parcels, a cache keyed by id, and JSON. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR, built in the static block, is what the
 * platform uses to rebuild instances. equals and hashCode cover all seven fields, and
 * compareWithCache delegates to equals, so a cached entry matches only when every field agrees.
 * parse fills only id, name and logo URL, leaving the rest at their defaults.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.BaseUserInfoCreator;
import unnamed.CacheEntries;

public class BaseUserInfo implements Parcelable, CacheEntries.Cacheable
{
    /**
     * Parcelable requires a public static field named CREATOR; Android finds it by name when it
     * rebuilds an object from a Parcel.
     */
    public static final Creator<BaseUserInfo> CREATOR;
    public long ucid;
    public String name;
    public String logoUrl;
    public int receiveType;
    public int followStatus;
    public int gender;
    public int age;
    
    static {
        CREATOR = new BaseUserInfoCreator();
    }
    
    public BaseUserInfo() {
        // gender defaults to 2 rather than 0, so an instance from parse or the no-argument
        // constructor reports 2 until something overwrites it.
        this.gender = 2;
    }
    
    public BaseUserInfo(final long ucid, final String name, final String logoUrl, final int gender, final int age, final int receiveType) {
        // The default is set first and then replaced by the argument, so callers of this
        // constructor always get the gender they pass.
        this.gender = 2;
        this.ucid = ucid;
        this.name = name;
        this.logoUrl = logoUrl;
        this.gender = gender;
        this.age = age;
        this.receiveType = receiveType;
    }
    
    /**
     * Reads must follow writeToParcel's order (long, two strings, four ints); reordering either
     * side would shift values into the wrong fields.
     */
    public BaseUserInfo(final Parcel parcel) {
        this.gender = 2;
        this.ucid = parcel.readLong();
        this.name = parcel.readString();
        this.logoUrl = parcel.readString();
        this.receiveType = parcel.readInt();
        this.followStatus = parcel.readInt();
        this.gender = parcel.readInt();
        this.age = parcel.readInt();
    }
    
    @Override
    public boolean compareWithCache(final CacheEntries.Cacheable cacheable) {
        // Uses full field equality, so a cached entry with the same ucid but a different name or
        // follow status does not match.
        return this.equals(cacheable);
    }
    
    @Override
    public String generalCacheKey() {
        // The key is the decimal ucid, e.g. ucid 12345 gives "12345"; two objects with the same
        // ucid share a key even when their other fields differ.
        return String.valueOf(this.ucid);
    }
    
    public long getUcid() {
        return this.ucid;
    }
    
    public void setUcid(final long ucid) {
        this.ucid = ucid;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public String getLogoUrl() {
        return this.logoUrl;
    }
    
    public void setLogoUrl(final String logoUrl) {
        this.logoUrl = logoUrl;
    }
    
    public int getFollowStatus() {
        return followStatus;
    }
    
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
    
    @Override
    public String toString() {
        return "BaseUserInfo{ucid=" + this.ucid + ", name='" + this.name + '\'' + ", logoUrl='" + this.logoUrl + '\'' + ", receiveType=" + this.receiveType + ", gender=" + this.gender + ", age=" + this.age + '}';
    }
    
    @Override
    public boolean equals(final Object o) {
        final boolean b = true;
        boolean b2 = true;
        if (this == o) {
            return b2;
        }
        // Comparing exact classes means a FriendInfo or StrangerInfo never equals a BaseUserInfo,
        // even with identical field values.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final BaseUserInfo baseUserInfo = (BaseUserInfo)o;
        // name and logoUrl may be null; two null values compare equal.
        if (this.ucid != baseUserInfo.ucid || this.receiveType != baseUserInfo.receiveType || this.followStatus != baseUserInfo.followStatus || this.gender != baseUserInfo.gender || this.age != baseUserInfo.age || !(this.name == null ? baseUserInfo.name == null : this.name.equals(baseUserInfo.name))) {
            b2 = false;
        }
        else {
            b2 = (this.logoUrl == null ? baseUserInfo.logoUrl == null : this.logoUrl.equals(baseUserInfo.logoUrl)) && b;
        }
        return b2;
    }
    
    @Override
    public int hashCode() {
        // Same fields as equals; a null name or logoUrl contributes 0.
        return ((((((int)(this.ucid ^ this.ucid >>> 32) * 31 + (this.name == null ? 0 : this.name.hashCode())) * 31 + (this.logoUrl == null ? 0 : this.logoUrl.hashCode())) * 31 + this.receiveType) * 31 + this.followStatus) * 31 + this.gender) * 31 + this.age;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // Write order is the contract the Parcel constructor depends on.
        parcel.writeLong(this.ucid);
        parcel.writeString(this.name);
        parcel.writeString(this.logoUrl);
        parcel.writeInt(this.receiveType);
        parcel.writeInt(this.followStatus);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.age);
    }
    
    public static BaseUserInfo parse(final JSONObject jsonObject) {
        final BaseUserInfo baseUserInfo = new BaseUserInfo();
        // optLong and optString return 0 and "" for missing keys, so name and logoUrl are never
        // null here; receiveType, followStatus and age stay 0 and gender stays 2.
        baseUserInfo.ucid = jsonObject.optLong("ucid");
        baseUserInfo.name = jsonObject.optString("name");
        baseUserInfo.logoUrl = jsonObject.optString("logoUrl");
        return baseUserInfo;
    }
}
