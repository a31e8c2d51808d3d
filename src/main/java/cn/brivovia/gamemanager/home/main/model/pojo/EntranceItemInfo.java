/*
 * Models one entrance entry: title, guide text, image and jump addresses, a statistics id, start
 * and end time strings and a login flag, with bean accessors and a Parcel form. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so any field that
 * is added or moved must change in both places together.
 */
package cn.brivovia.gamemanager.home.main.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页入口列表中的一个入口（由 fastjson 按属性名填充）
 */
public class EntranceItemInfo implements Parcelable
{
	/**
	 * Android looks up this static CREATOR by name to rebuild single items and arrays from a
	 * Parcel.
	 */
	public static final Creator<EntranceItemInfo> CREATOR = new Creator<EntranceItemInfo>()
	{
		@Override
		public EntranceItemInfo createFromParcel(Parcel source)
		{
			return new EntranceItemInfo(source);
		}

		@Override
		public EntranceItemInfo[] newArray(int size)
		{
			return new EntranceItemInfo[size];
		}
	};

	private String title;
	private String guideText;
	private String imageUrl;
	private String jumpUrl;
	private String statId;
	private String startTime;
	private String endTime;
	private boolean needLogin;

	public EntranceItemInfo()
	{
	}

	/**
	 * Reads seven strings and then one byte; reading out of step with writeToParcel would shift
	 * every later field.
	 */
	public EntranceItemInfo(Parcel in)
	{
		title = in.readString();
		guideText = in.readString();
		imageUrl = in.readString();
		jumpUrl = in.readString();
		statId = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		// Any nonzero byte counts as true.
		needLogin = in.readByte() != 0;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title);
		dest.writeString(guideText);
		dest.writeString(imageUrl);
		dest.writeString(jumpUrl);
		dest.writeString(statId);
		dest.writeString(startTime);
		dest.writeString(endTime);
		// The flag is stored as one byte, 1 for true and 0 for false, and the Parcel constructor
		// turns it back into a boolean.
		dest.writeByte((byte) (needLogin ? 1 : 0));
	}

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getGuideText() { return guideText; }

	public void setGuideText(String guideText) { this.guideText = guideText; }

	public String getImageUrl() { return imageUrl; }

	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

	public String getJumpUrl() { return jumpUrl; }

	public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }

	public String getStatId() { return statId; }

	public void setStatId(String statId) { this.statId = statId; }

	public String getStartTime() { return startTime; }

	public void setStartTime(String startTime) { this.startTime = startTime; }

	public String getEndTime() { return endTime; }

	public void setEndTime(String endTime) { this.endTime = endTime; }

	public boolean getNeedLogin() { return needLogin; }

	public void setNeedLogin(boolean needLogin) { this.needLogin = needLogin; }
}
