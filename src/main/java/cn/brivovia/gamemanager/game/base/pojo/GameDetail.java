/*
 * Assembles one game's detail from a response object whose three sections are looked up under keys
 * the caller supplies, each expected in the form {"data":{"list":[...]}}. Only the first list
 * element of each section is parsed, by Game.parse, GameForum.parse and GameStatus.parse. A
 * missing section, a missing data or list, or an empty list leaves that field null, so callers
 * must null-check all three. The three parts are parcelled as nested Parcelables in a fixed order,
 * and the private Parcel constructor reads them back in that same order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏资料
 * 
 * 各部分数据的key由调用方传入
 * 
 */
public class GameDetail implements Parcelable {

	public Game game;

	public GameForum gameForum;

	public GameStatus gameStatus;

	/**
	 * json must be non-null. Keys that are absent or that do not map to objects are skipped rather
	 * than raising errors.
	 */
	public static GameDetail parse(JSONObject json, String keyGame, String keyForum, String keyStatus) {

		GameDetail gameDetail = new GameDetail();

		JSONObject jsonObject = null;
		JSONObject data = null;
		JSONArray array = null;

		// The three blocks share jsonObject, data and array. Each block reassigns what it reads
		// before using it, so no value carries over from one section into the next.
		jsonObject = json.optJSONObject(keyGame);
		if (null != jsonObject) {
			data = jsonObject.optJSONObject("data");
			if (null != data) {
				array = data.optJSONArray("list");
				if (null != array) {
					if (array.length() > 0) {
						// Only index 0 is used and any further entries are ignored.
						// optJSONObject(0) gives null when that element is not an object, and that
						// null is handed to Game.parse.
						gameDetail.game = Game.parse(array.optJSONObject(0));
					}
				}
			}
		}

		jsonObject = json.optJSONObject(keyForum);
		if (null != jsonObject) {
			data = jsonObject.optJSONObject("data");
			if (null != data) {
				array = data.optJSONArray("list");
				if (null != array) {
					if (array.length() > 0) {
						gameDetail.gameForum = GameForum.parse(array.optJSONObject(0));
					}
				}
			}
		}

		jsonObject = json.optJSONObject(keyStatus);
		if (null != jsonObject) {
			data = jsonObject.optJSONObject("data");
			if (null != data) {
				array = data.optJSONArray("list");
				if (null != array) {
					if (array.length() > 0) {
						gameDetail.gameStatus = GameStatus.parse(array.optJSONObject(0));
					}
				}
			}
		}

		return gameDetail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.game, 0);
		dest.writeParcelable(this.gameForum, 0);
		dest.writeParcelable(this.gameStatus, 0);
	}

	public GameDetail() {
	}

	/**
	 * Must read in the same order that writeToParcel writes: game, then forum, then status.
	 */
	private GameDetail(Parcel in) {
		this.game = in.readParcelable(Game.class.getClassLoader());
		this.gameForum = in.readParcelable(GameForum.class.getClassLoader());
		this.gameStatus = in.readParcelable(GameStatus.class.getClassLoader());
	}

	public static final Parcelable.Creator<GameDetail> CREATOR = new Parcelable.Creator<GameDetail>() {
		public GameDetail createFromParcel(Parcel source) {
			return new GameDetail(source);
		}

		public GameDetail[] newArray(int size) {
			return new GameDetail[size];
		}
	};
}
