/*
 * Holds an activity entry's title, redirect URL and three icon URLs. They are filled either from a
 * JSON object by parse or from a Parcel, and written back to a Parcel in the same field order the
 * Parcel constructor reads them.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ActiveInfoCreator;

public class ActiveInfo implements Parcelable {
	public static final Creator<ActiveInfo> CREATOR = new ActiveInfoCreator();
	
	public String title;
	public String redirectUrl;
	
	public String iconUrl;
	public String floatIconUrl;
	public String columnIconUrl ;
	
	
	public ActiveInfo(){}
	
	/**
	 * Public route for ActiveInfoCreator into the private Parcel constructor; the creator argument
	 * itself is ignored.
	 */
	public ActiveInfo(Parcel source, ActiveInfoCreator creator) {
	    this(source);
	}

	private ActiveInfo(Parcel p) {
		title = p.readString();
		redirectUrl = p.readString();
		
		iconUrl = p.readString();
		floatIconUrl = p.readString();
		columnIconUrl = p.readString();
	}
	
	/**
	 * optString yields an empty string for absent keys, so parsed fields are never null; a null
	 * data object throws.
	 */
	public static ActiveInfo parse(JSONObject data){
		ActiveInfo info = new ActiveInfo();
		info.title = data.optString("title");
		info.redirectUrl = data.optString("redirectUrl");
		info.iconUrl = data.optString("iconUrl");
		info.floatIconUrl = data.optString("floatIconUrl");
		info.columnIconUrl = data.optString("columnIconUrl");
		return info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(redirectUrl);
		
		dest.writeString(iconUrl);
		dest.writeString(floatIconUrl);
		dest.writeString(columnIconUrl);
	}
}
