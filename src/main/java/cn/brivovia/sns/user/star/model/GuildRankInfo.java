/*
 * A guild ranking row: order number, flower count, guild id, name, level and logo URL. It does not
 * extend BoardBaseUserInfo, and it goes through a Parcel field by field in a fixed order.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GuildRankInfoCreator;

public class GuildRankInfo implements Parcelable {

	/**
	 * 鲜花数
	 */
	public int mFlowerCount;

	/**
	 * 家族id
	 */
	public long mGuildId;
	/**
	 * 家族等级
	 */
	public int mGuildLevel;
	/**
	 * 家族logo图
	 */
	public String mGuildLogoUrl;
	/**
	 * 家族名
	 */
	public String mGuildName;
	// 排序号
	public int mOrderNo;

	public int getFlowerCount() {
		return mFlowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.mFlowerCount = flowerCount;
	}

	/**
	 * The list page builds the guild home URL from this id.
	 */
	public long getGuildId() {
		return mGuildId;
	}

	public void setGuildId(long guildId) {
		this.mGuildId = guildId;
	}

	public int getGuildLevel() {
		return mGuildLevel;
	}

	public void setGuildLevel(int guildLevel) {
		this.mGuildLevel = guildLevel;
	}

	public String getGuildLogoUrl() {
		return mGuildLogoUrl;
	}

	public void setGuildLogoUrl(String guildLogoUrl) {
		this.mGuildLogoUrl = guildLogoUrl;
	}

	public String getGuildName() {
		return mGuildName;
	}

	public void setGuildName(String mGuildName) {
		this.mGuildName = mGuildName;
	}

	public int getOrderNo() {
		return mOrderNo;
	}

	public void setOrderNo(int orderNo) {
		this.mOrderNo = orderNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order number goes first; the Parcel constructor reads order number, flower count,
		// guild id, name, level and logo URL in exactly this order.
		dest.writeInt(mOrderNo);
		dest.writeInt(mFlowerCount);
		dest.writeLong(mGuildId);
		dest.writeString(mGuildName);
		dest.writeInt(mGuildLevel);
		dest.writeString(mGuildLogoUrl);
	}

	public GuildRankInfo() {

	}

	public GuildRankInfo(Parcel in) {
		// Mirrors writeToParcel; reading a field out of order would shift every value after it.
		mOrderNo = in.readInt();
		mFlowerCount = in.readInt();
		mGuildId = in.readLong();
		mGuildName = in.readString();
		mGuildLevel = in.readInt();
		mGuildLogoUrl = in.readString();
	}

	public static final Parcelable.Creator<GuildRankInfo> CREATOR = new GuildRankInfoCreator();

}
