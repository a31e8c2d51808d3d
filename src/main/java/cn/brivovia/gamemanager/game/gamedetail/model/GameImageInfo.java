/*
 * Wraps a list of screenshots parsed from a {"data":{"list":[...]}} response and carries it
 * through a Parcel.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameImageInfoCreator;

public class GameImageInfo implements Parcelable {
	/**
	 * Package-private, and replaced as a whole by parse.
	 */
	ArrayList<GameImage> gameImages=new ArrayList<GameImage>();
	public GameImageInfo() {
	}
	
	public GameImageInfo(JSONArray jsonArray){
		
	}
	
	/**
	 * Returns null when the object or its data object is missing, or when GameImage.parse yields
	 * null or an empty list. A non-null result therefore always holds at least one image.
	 */
	public static GameImageInfo parse(JSONObject jsonObject){
		GameImageInfo gameImageInfo=null;
		if(jsonObject!=null&&jsonObject.optJSONObject("data")!=null){
			gameImageInfo=new GameImageInfo();
			gameImageInfo.gameImages=GameImage.parse(jsonObject.optJSONObject("data").optJSONArray("list"));
			if(!(gameImageInfo.gameImages!=null&&gameImageInfo.gameImages.size()>0)){
				gameImageInfo=null;
			}
		}
		return gameImageInfo;
	}
	
    @Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(gameImages);
	}
	
	public GameImageInfo(Parcel in) {
		this.gameImages = in.createTypedArrayList(GameImage.CREATOR);
	}
	
	public static final Parcelable.Creator<GameImageInfo> CREATOR = new GameImageInfoCreator();
	
}
