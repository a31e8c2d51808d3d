/*
 * Holds a game's availability flags (forum, strategy, game database, ka, incremental ka, IM group
 * and off-shelf) together with source URLs and a modify time, parsed from one JSON object and
 * passed via Parcel. The int flags follow the class rule of 0 for none and 1 for present. parse
 * turns any absent key into 0 or an empty string. GameDetail.parse fills its gameStatus field from
 * the first element of the status list.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏资料可用性状态
 * 
 * 其中0代表没有资料，1代表有;*Url 代表源地址
 * 
 */
public class GameStatus implements Parcelable {

	public int gameId;

	public String modifyTime;

	/* 论坛标志 */
	public int hasForum;

	/* 攻略标志 */
	public int hasStrategy;

	/* 推荐游戏资料链接 */
	public String snsRecommendUrl;

	/* 游戏数据库标志 */
	public int hasGameDB;

	/* 游戏数据库来源网址 */
	public String gameDBUrl;

	/* ka标志 */
	public int hasKa;

	/* 增量ka标志 */
	public int hasIncrKa;

	/* 游戏群标志 */
	public int hasIMGroup;

	/* 下架标志 */
	public int offFlag;

	/**
	 * An absent int key becomes 0, which reads as "not available", and an absent string becomes
	 * empty. json must be non-null.
	 */
	public static GameStatus parse(JSONObject json) {
		GameStatus gameStatus = new GameStatus();

		gameStatus.gameId = json.optInt("gameId");
		gameStatus.hasForum = json.optInt("hasForum");
		gameStatus.hasStrategy = json.optInt("hasStrategy");
		gameStatus.modifyTime = json.optString("modifyTime");
		gameStatus.offFlag = json.optInt("offFlag");
		gameStatus.hasKa = json.optInt("hasKa");
		gameStatus.hasIncrKa = json.optInt("hasIncrKa");
		gameStatus.hasGameDB = json.optInt("hasGameDB");
		gameStatus.hasIMGroup = json.optInt("hasIMGroup");
		gameStatus.gameDBUrl = json.optString("gameDBUrl");
		gameStatus.snsRecommendUrl = json.optString("snsRecommendUrl");

		return gameStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel layout follows parse's assignment order, not the field declaration order. The
		// private constructor must read in exactly this sequence, because Parcel carries no names;
		// swapping two int reads would silently shift values, for example putting offFlag into
		// hasKa.
		dest.writeInt(this.gameId);
		dest.writeInt(this.hasForum);
		dest.writeInt(this.hasStrategy);
		dest.writeString(this.modifyTime);
		dest.writeInt(this.offFlag);
		dest.writeInt(this.hasKa);
		dest.writeInt(this.hasIncrKa);
		dest.writeInt(this.hasGameDB);
		dest.writeInt(this.hasIMGroup);
		dest.writeString(this.gameDBUrl);
		dest.writeString(this.snsRecommendUrl);
	}

	public GameStatus() {
	}

	private GameStatus(Parcel in) {
		this.gameId = in.readInt();
		this.hasForum = in.readInt();
		this.hasStrategy = in.readInt();
		this.modifyTime = in.readString();
		this.offFlag = in.readInt();
		this.hasKa = in.readInt();
		this.hasIncrKa = in.readInt();
		this.hasGameDB = in.readInt();
		this.hasIMGroup = in.readInt();
		this.gameDBUrl = in.readString();
		this.snsRecommendUrl = in.readString();
	}

	public static final Parcelable.Creator<GameStatus> CREATOR = new Parcelable.Creator<GameStatus>() {
		public GameStatus createFromParcel(Parcel source) {
			return new GameStatus(source);
		}

		public GameStatus[] newArray(int size) {
			return new GameStatus[size];
		}
	};
}
