/*
 * Holds a game's id and forum board URL, filled from JSON by parse and carried across Parcel
 * boundaries; GameDetail.parse calls parse on the first entry of its forum list.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏论坛 appinfo
 * 
 * 各字段为json里对应的key
 * 
 */
public class GameForum implements Parcelable {

	/** 游戏id */
	public int gameId;

	/** 论坛地址 */
	public String boardUrl;

	public static GameForum parse(JSONObject json) {

		GameForum gameForum = new GameForum();

		// An absent key gives 0 for gameId and an empty string, not null, for boardUrl. json
		// itself must not be null.
		gameForum.gameId = json.optInt("gameId");
		gameForum.boardUrl = json.optString("boardUrl");

		return gameForum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.gameId);
		dest.writeString(this.boardUrl);
	}

	public GameForum() {
	}

	/**
	 * Reads in the order writeToParcel writes: the id first, then the URL.
	 */
	private GameForum(Parcel in) {
		this.gameId = in.readInt();
		this.boardUrl = in.readString();
	}

	public static final Parcelable.Creator<GameForum> CREATOR = new Parcelable.Creator<GameForum>() {
		public GameForum createFromParcel(Parcel source) {
			return new GameForum(source);
		}

		public GameForum[] newArray(int size) {
			return new GameForum[size];
		}
	};
}
