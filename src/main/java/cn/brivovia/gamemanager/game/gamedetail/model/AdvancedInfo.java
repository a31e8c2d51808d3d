/*
 * Holds a game's category name and moves it between JSON, Parcel and object form. parse reads the
 * "cateName" key, and writeToParcel and the Parcel constructor must keep the same single-string
 * order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdvancedInfoCreator;

public class AdvancedInfo implements Parcelable{
	public String catename;//该游戏所属的类别名称 例如“策略”

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catename);
	}
	
	public AdvancedInfo(){
		
	}
	
	public AdvancedInfo(Parcel parcel) {
		this.catename = parcel.readString();
	}

	public static final Parcelable.Creator<AdvancedInfo> CREATOR = new AdvancedInfoCreator();
	
	public static AdvancedInfo parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		AdvancedInfo b = new AdvancedInfo();
		b.catename = jo.optString("cateName");
		return b;
	}
	
	/**
	 * Returns null, not an empty list, for a null or empty array. An element that is not a JSON
	 * object yields a null entry in the list.
	 */
	public static ArrayList<AdvancedInfo> parse(JSONArray jarray) {
		if (jarray == null || jarray.length() == 0) {
			return null;
		}
		
		ArrayList<AdvancedInfo> list = new ArrayList<AdvancedInfo>();
		for (int i = 0; i < jarray.length(); i++) {
			AdvancedInfo item = AdvancedInfo.parse(jarray.optJSONObject(i));
			list.add(item);
		}
		
		return list.size() > 0 ? list : null;
	}
}
