/*
 * Models one strategy-guide block: a type, an icon, a fixed heading and a list of entry titles.
 * Two factory methods build it from a JSON array, one for beginner guides and one for advanced
 * strategy. Only the icon, the heading and the title list are written to a Parcel, in that order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GameDetailStrategyCreator;

/**
 * 攻略智库对象
 * 
 */
public class GameStrategy implements Parcelable {

	/**
	 * GameDetailData.parse matches these values against GameStrategyTagInfo.strategyType to decide
	 * which sources to read.
	 */
	public final static int STRATEGY_TYPE_ADVICE = 1;
	public final static int STRATEGY_TYPE_DATABASE = 2;
	public final static int STRATEGY_TYPE_GUILD = 3;
	public int strategyType;
	public int strategyDrawableId;
	public String title;
	/**
	 * Starts empty so the factory methods can append to it directly.
	 */
	public List<String> contentList = new ArrayList<String>();

    public static final Creator<GameStrategy> CREATOR = new GameDetailStrategyCreator();

    public GameStrategy() {
    }

    public GameStrategy(Parcel in) {
        this.strategyDrawableId = in.readInt();
        this.title = in.readString();
        this.contentList = in.createStringArrayList();
    }
	/**
	 * Adds the title of every object element and skips the rest, so a non-empty array with no
	 * objects still returns a strategy with an empty list. A null or empty array gives null.
	 */
	public static GameStrategy parseUserGuideInfo(JSONArray jsonArray) {
		GameStrategy gameStrategy = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			gameStrategy = new GameStrategy();
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.optJSONObject(i) != null) {
					String userGuideTitle = jsonArray.optJSONObject(i).optString("title");
					gameStrategy.contentList.add(userGuideTitle);
				}
			}
			gameStrategy.strategyType = GameStrategy.STRATEGY_TYPE_GUILD;
			gameStrategy.strategyDrawableId = R.drawable.icon_raiders_guide;
			gameStrategy.title = "新手攻略";
		}
		return gameStrategy;
	}

	/**
	 * Reads only the first object element and returns at once, so the list holds a single title.
	 * Returns null when the array is null or empty, or has no object.
	 */
	public static GameStrategy parseAdvancedInfo(JSONArray jsonArray) {
		GameStrategy gameStrategy = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			gameStrategy = new GameStrategy();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				if (jsonObject != null) {
					String advanceTitle = jsonObject.optString("title");
					gameStrategy.strategyType = STRATEGY_TYPE_ADVICE;
					gameStrategy.contentList.add(advanceTitle);
					gameStrategy.strategyDrawableId = R.drawable.icon_raiders_advance;
					gameStrategy.title = "进阶攻略";
					return gameStrategy;
				}
			}
		}
		return null;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor.
        dest.writeInt(this.strategyDrawableId);
        dest.writeString(this.title);
        dest.writeStringList(this.contentList);
    }
}
