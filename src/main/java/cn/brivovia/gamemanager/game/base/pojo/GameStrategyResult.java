/*
 * Holds a strategy result for one game: its name, a group type and a list of GameStrategy entries,
 * each of which holds its own GameLevel list. parse walks this two-level JSON tree. The Parcel
 * methods write the nested list with writeList and read it back with GameStrategy's class loader.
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
public class GameStrategyResult implements Parcelable {

	/** 游戏名称 */
	public String gameName;

	/** 攻略分类，默认为-1 */
	public int groupType = -1;

	/** 在分组的基础之下的结果 */
	public ArrayList<GameStrategy> strategy;

	public static GameStrategyResult parse(JSONObject json) {
		GameStrategyResult gameStrategyResult = new GameStrategyResult();

		gameStrategyResult.gameName = json.optString("gameName");
		// optInt gives 0 when groupType is absent, so a parsed object then reads 0; the -1 from
		// the field initializer stays only on instances made with the constructor.
		gameStrategyResult.groupType = json.optInt("groupType");

		try {
			JSONArray array = json.optJSONArray("strategy");

			if (null != array) {
				int size = array.length();

				gameStrategyResult.strategy = new ArrayList<GameStrategy>(size);

				for (int i = 0; i < size; i++) {
					// A non-object element makes getJSONObject throw. The catch ends the loop and
					// keeps the entries parsed so far, and gameName and groupType have already
					// been set by then.
					GameStrategy gameStrategy = GameStrategy.parse(array.getJSONObject(i));
					gameStrategyResult.strategy.add(gameStrategy);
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
		dest.writeString(this.gameName);
		dest.writeInt(this.groupType);
		dest.writeList(this.strategy);
	}

	public GameStrategyResult() {
	}

	/**
	 * Reads the name, the group type and then the list, matching writeToParcel.
	 */
	private GameStrategyResult(Parcel in) {
		this.gameName = in.readString();
		this.groupType = in.readInt();
		this.strategy = in.readArrayList(GameStrategy.class.getClassLoader());
	}

	public static final Parcelable.Creator<GameStrategyResult> CREATOR = new Parcelable.Creator<GameStrategyResult>() {
		public GameStrategyResult createFromParcel(Parcel source) {
			return new GameStrategyResult(source);
		}

		public GameStrategyResult[] newArray(int size) {
			return new GameStrategyResult[size];
		}
	};
}
