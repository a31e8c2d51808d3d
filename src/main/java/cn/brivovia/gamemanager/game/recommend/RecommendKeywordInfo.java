/*
 * Carries one recommended search keyword: the target game's id and name, the ad text and two ad
 * ids. It is filled from JSON by parse or passed between components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the five fields in the same order, int, two strings, then two
 * ints. A field added to one must be added at the same spot in the other.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.RecommendKeywordInfoCreator;

public class RecommendKeywordInfo implements Parcelable {
    public int gameId;
    public String gameName;
    public String adWord; // 游戏推荐关键词的文案
    public int admId;
    public int adpId; // 推荐游戏的广告位ID

	public static final Parcelable.Creator<RecommendKeywordInfo> CREATOR = new RecommendKeywordInfoCreator();

    public RecommendKeywordInfo() {
    }
	
	/**
	 * This constructor leaves admId and adpId at 0.
	 */
	public RecommendKeywordInfo(int gameId, String gameName, String adWord) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.adWord = adWord;
    }
    
	/**
	 * Missing keys become 0 for ints and an empty string for strings through the opt defaults. The
	 * object must be non-null, since it is read without a check.
	 */
	public static RecommendKeywordInfo parse(JSONObject object) {
        RecommendKeywordInfo info = new RecommendKeywordInfo();
        info.gameId = object.optInt("gameId");
        info.gameName = object.optString("gameName");
        info.adWord = object.optString("adWord");
        info.admId = object.optInt("admId");
        info.adpId = object.optInt("adpId");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeString(adWord);
        dest.writeInt(admId);
        dest.writeInt(adpId);
    }
    
    public RecommendKeywordInfo (Parcel in) {
    	gameId = in.readInt();
        gameName = in.readString();
        adWord = in.readString();
        admId = in.readInt();
        adpId = in.readInt();
    }
}
