/*
 * Holds one level's name and its article count, parsed from JSON by parse and parcelled as a
 * string followed by an int; GameStrategy.parse builds one of these for each element of its level
 * array.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏档次
 * 
 * 各字段为json里对应的key
 * 
 */
public class GameLevel implements Parcelable {

	/** 档次名称 */
	public String name;

	/** 档次攻略数目 */
	public int article;

	public static GameLevel parse(JSONObject json) {
		GameLevel gameLevel = new GameLevel();

		// A missing key becomes an empty name or a count of 0; a null json throws.
		gameLevel.name = json.optString("name");
		gameLevel.article = json.optInt("article");

		return gameLevel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeInt(this.article);
	}

	public GameLevel() {
	}

	/**
	 * The field order here must mirror writeToParcel: name, then article.
	 */
	private GameLevel(Parcel in) {
		this.name = in.readString();
		this.article = in.readInt();
	}

	public static final Parcelable.Creator<GameLevel> CREATOR = new Parcelable.Creator<GameLevel>() {
		public GameLevel createFromParcel(Parcel source) {
			return new GameLevel(source);
		}

		public GameLevel[] newArray(int size) {
			return new GameLevel[size];
		}
	};

}
