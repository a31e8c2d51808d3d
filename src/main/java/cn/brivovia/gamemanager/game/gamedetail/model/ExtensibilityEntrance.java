/*
 * Represents one extra entrance shown for a game, with an id, logo, title, summary, target URL and
 * stat id. getGameScalableEntranceListByJSONObject unwraps a response's "data" object and passes
 * its "list" array to the array parse. The array parse turns each object into an entrance through
 * the single-object parse. The same six fields travel through Parcels, so writeToParcel and the
 * Parcel constructor must keep one order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ExtensibilityEntranceCreator;

//游戏可拓展入口,活动。

public class ExtensibilityEntrance implements Parcelable{
	
	public int	itemId;			//条目id
	public String	logoUrl;		//专区图标url
	public String	title;			//专区名称
	public String	summary;		//专区简述
	public String	url;			//目标url
	public String	statId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(itemId);
		dest.writeString(logoUrl);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(url);
		dest.writeString(statId);
	}
	
	public ExtensibilityEntrance(){
		
	}
	
	/**
	 * Reads the int first, then the five strings, matching writeToParcel.
	 */
	public ExtensibilityEntrance(Parcel parcel) {
		this.itemId = parcel.readInt();
		this.logoUrl = parcel.readString();
		this.title = parcel.readString();
		this.summary = parcel.readString();
		this.url = parcel.readString();
		this.statId = parcel.readString();
	}
	

	public static final Parcelable.Creator<ExtensibilityEntrance> CREATOR = new ExtensibilityEntranceCreator();
	
	public static ExtensibilityEntrance parse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		ExtensibilityEntrance b = new ExtensibilityEntrance();
		b.itemId = jo.optInt("itemId");
		b.logoUrl = jo.optString("logoUrl");
		b.title = jo.optString("title");
		b.summary = jo.optString("summary");
		b.url = jo.optString("url");
		b.statId = jo.optString("statId");
		return b;
	}
	
	/**
	 * Yields null, not an empty list, when the array is null or empty or when no element is a JSON
	 * object.
	 */
	public static ArrayList<ExtensibilityEntrance> parse(JSONArray jarray) {
		if (jarray == null || jarray.length() == 0) {
			return null;
		}
		
		ArrayList<ExtensibilityEntrance> list = new ArrayList<ExtensibilityEntrance>();
		for (int i = 0; i < jarray.length(); i++) {
			ExtensibilityEntrance item = ExtensibilityEntrance.parse(jarray.optJSONObject(i));
			if(item != null)
				list.add(item);
		}
		
		return list.size() > 0 ? list : null;
	}
	
	/**
	 * Returns null when the response or its "data" object is absent. A missing "list" array also
	 * ends as null through parse.
	 */
	public static ArrayList<ExtensibilityEntrance> getGameScalableEntranceListByJSONObject(JSONObject jo) {
		if ((jo == null) || (jo.optJSONObject("data") == null)) {
			return null;
		}
		JSONObject joData = jo.optJSONObject("data");
		return parse(joData.optJSONArray("list"));
	}
}
