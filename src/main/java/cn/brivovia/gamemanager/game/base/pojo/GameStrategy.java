/*
 * Holds one strategy entry: a type label, an icon URL and its list of GameLevel items, parsed from
 * JSON and parcelled with the list written through writeList. GameStrategyResult.parse creates one
 * of these for each element of its strategy array.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 游戏攻略（带档次信息）
 * 
 * 各字段为json里对应的key
 * 
 */
public class GameStrategy implements Parcelable {

	/** 条目名称 */
	public String type = "";

	/** 图标 */
	public String iconUrl = "";

	/** 档次列表 */
	public ArrayList<GameLevel> level;

	/**
	 * level stays null when the key is absent or is not an array, and becomes an empty list for an
	 * empty array.
	 */
	public static GameStrategy parse(JSONObject json) {
		GameStrategy gameStrategyResult = new GameStrategy();

		gameStrategyResult.type = json.optString("type");
		gameStrategyResult.iconUrl = json.optString("iconUrl");

		try {
			JSONArray array = json.optJSONArray("level");

			if (null != array) {
				int size = array.length();

				gameStrategyResult.level = new ArrayList<GameLevel>(size);

				for (int i = 0; i < size; i++) {
					// getJSONObject throws when an element is not an object, and the catch below
					// then ends the loop, so level keeps only the entries parsed before that
					// element. For [{..},"x",{..}], level ends with one item.
					GameLevel gameLevel = GameLevel.parse(array.getJSONObject(i));
					gameStrategyResult.level.add(gameLevel);
				}
			}
		} catch (Exception e) {
			Logger.b(e);
		}

		return gameStrategyResult;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type);
		dest.writeString(this.iconUrl);
		// writeList stores each GameLevel as a Parcelable. The constructor reads the list back
		// with GameLevel's class loader, and a null list comes back as null.
		dest.writeList(this.level);
	}

	public GameStrategy() {
	}

	private GameStrategy(Parcel in) {
		this.type = in.readString();
		this.iconUrl = in.readString();
		this.level = in.readArrayList(GameLevel.class.getClassLoader());
	}

	public static final Parcelable.Creator<GameStrategy> CREATOR = new Parcelable.Creator<GameStrategy>() {
		public GameStrategy createFromParcel(Parcel source) {
			return new GameStrategy(source);
		}

		public GameStrategy[] newArray(int size) {
			return new GameStrategy[size];
		}
	};
}
