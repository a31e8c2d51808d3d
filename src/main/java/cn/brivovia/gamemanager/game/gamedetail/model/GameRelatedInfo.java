/*
 * Holds a game's version, update time and support text for the related-information section, with a
 * display fallback when the support text is missing, and supports Parcel round-trips.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import jiuyou.gx.R;

import unnamed.GameRelatedInfoCreator;

/**
 * 相关信息Model对象
 * 
 */
public class GameRelatedInfo  implements Parcelable {
	public String version;
	public String updateTime;
	public String supportInfo;

	public String getSupportInfo(Context context){
		// Returns the stored text unless it is null or empty, in which case the txt_empty_info
		// string resource is used.
		return !TextUtils.isEmpty(supportInfo)?supportInfo:context.getString(R.string.txt_empty_info);
	}
	 @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as version, updateTime, supportInfo, which is the order the Parcel
        // constructor reads them.
        dest.writeString(this.version);
        dest.writeString(this.updateTime);
        dest.writeString(this.supportInfo);
    }

    public GameRelatedInfo() {
    }

    public GameRelatedInfo(Parcel in) {
        this.version = in.readString();
        this.updateTime = in.readString();
        this.supportInfo = in.readString();
    }

    public static final Creator<GameRelatedInfo> CREATOR = new GameRelatedInfoCreator();
}
