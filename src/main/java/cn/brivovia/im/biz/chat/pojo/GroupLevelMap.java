/*
 * Parcelable, cacheable map from level id to level name, keyed by a group id and mUcid and backed
 * by a GroupMemberLevel array. The parcel format is group id, then mUcid, then the array, and
 * writeToParcel and the private Parcel constructor must keep that order. Equality, hashing and
 * cache comparison cover all three fields.
 */
package cn.brivovia.im.biz.chat.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;

import java.util.Arrays;

import unnamed.GroupLevelMapCreator;
import unnamed.CacheEntries;

public class GroupLevelMap implements Parcelable, CacheEntries.Cacheable {
	
    private GroupMemberLevel[] mLevelArray;
    private final long mGroupId;
    private final long mUcid;
    
    public static final Parcelable.Creator<GroupLevelMap> CREATOR = new GroupLevelMapCreator();

    /**
     * Entry point for GroupLevelMapCreator; the creator argument only selects this overload, and
     * the private Parcel constructor does the reading.
     */
    public GroupLevelMap(Parcel in, GroupLevelMapCreator creator) {
	this(in);
    }

    public GroupLevelMap(long gid, long ucid) {
	mGroupId = gid;
	mUcid = ucid;
    }

    public void setLevelArray(GroupMemberLevel[] levelArray) {
	this.mLevelArray = levelArray;
    }

    /**
     * Linear scan that returns the name of the first level whose id equals lvl; it returns null
     * when no array is set or no id matches.
     */
    public String getLevelNames(int lvl){
	if (mLevelArray != null) {
	    for (int i = 0; i < mLevelArray.length; i++) {
		GroupMemberLevel info = mLevelArray[i];
		if (info.levelId == lvl)
		    return info.levelName;
	    }
	}
	return null;
    }

    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
	out.writeLong(mGroupId);
	out.writeLong(mUcid);
	out.writeParcelableArray(mLevelArray, flags);
    }
    
    private GroupLevelMap(Parcel in){
        mGroupId = in.readLong();
        mUcid = in.readLong();
        // readParcelableArray returns a Parcelable[], so the elements are copied into a
        // GroupMemberLevel[]; a null array written by writeToParcel comes back as null.
        Parcelable[] levels = in.readParcelableArray(GroupMemberLevel[].class.getClassLoader());
        mLevelArray = levels == null ? null : Arrays.copyOf(levels, levels.length, GroupMemberLevel[].class);
    }

    @Override
    public boolean compareWithCache(CacheEntries.Cacheable cacheData) {
	// Returns true when cacheData differs from this map, as judged by equals.
	return !equals(cacheData);
    }

    @Override
    public String generalCacheKey() {
	// Decimal mUcid followed by decimal group id, so mUcid 12 and group 345 give "12345".
	return String.valueOf(mUcid) + mGroupId;
    }

    @Override
    public int hashCode() {
	// Folds each long's high and low halves together as Long.hashCode does, then mixes in the
	// array contents so that maps equal under equals hash equally.
	int result = (int) (mGroupId ^ (mGroupId >>> 32));
	result = 31 * result + (int) (mUcid ^ (mUcid >>> 32));
	result = 31 * result + (mLevelArray != null ? Arrays.hashCode((Object[]) mLevelArray) : 0);
	return result;
    }

    @Override
    public boolean equals(Object o) {
	if (this == o)
	    return true;
	if (!(o instanceof GroupLevelMap))
	    return false;

	GroupLevelMap that = (GroupLevelMap) o;

	if (mGroupId != that.mGroupId)
	    return false;
	if (mUcid != that.mUcid)
	    return false;
	if (!Arrays.equals((Object[]) mLevelArray, (Object[]) that.mLevelArray))
	    return false;

	return true;
    }
}
