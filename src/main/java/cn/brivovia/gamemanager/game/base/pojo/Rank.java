/*
 * Rank holds a game's download statistics and point score. parse fills it from a JSON object, and
 * it moves between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the six int fields in the same order, because a parcel holds values by
 * position, not by name. RankCreator builds instances on the reading side, and toJSONObject and
 * toString give a JSON view of the fields.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RankCreator;
import unnamed.Logger;

public class Rank implements Parcelable {

    /**
     * 最近7天游戏中心下载数
     */
    public int hotValue;
    /**
     * 最近7天游戏中心下载数（相比前7天）
     */
    public int trend;
    /**
     * 游戏中心下载总数
     */
    public int downloadTotal;
    /**
     * 最近30天游戏中心下载数
     */
    public int downloadMonth;
    /**
     * 最近7天游戏中心下载数
     */
    public int downloadWeek;
    /**
     * 游戏积分
     */
    public int point;

    /**
     * Each key read with optInt becomes 0 when it is missing or cannot be read as a number, so an
     * empty object yields a Rank with every counter at 0.
     */
    public static Rank parse(JSONObject jo) {
        Rank rank = new Rank();
        rank.point = jo.optInt("point");
        rank.hotValue = jo.optInt("hotValue");
        rank.trend = jo.optInt("trend");
        rank.downloadTotal = jo.optInt("downloadTotal");
        rank.downloadMonth = jo.optInt("downloadMonth");
        rank.downloadWeek = jo.optInt("downloadWeek");
        return rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The point score is written last, after the download statistics.
        dest.writeInt(this.hotValue);
        dest.writeInt(this.trend);
        dest.writeInt(this.downloadTotal);
        dest.writeInt(this.downloadMonth);
        dest.writeInt(this.downloadWeek);
        dest.writeInt(this.point);
    }

    public Rank() {
    }

    public Rank(Parcel in, RankCreator creator) {
        this(in);
    }

    /**
     * Reads the six ints back in exactly writeToParcel's order. Swapping two reads would silently
     * exchange values such as downloadMonth and downloadWeek, because the parcel carries no names
     * or types to check.
     */
    private Rank(Parcel in) {
        this.hotValue = in.readInt();
        this.trend = in.readInt();
        this.downloadTotal = in.readInt();
        this.downloadMonth = in.readInt();
        this.downloadWeek = in.readInt();
        this.point = in.readInt();
    }

    public static final Parcelable.Creator<Rank> CREATOR = new RankCreator();

    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            // The point score is left out here, so this output cannot restore it.
            jo.put("hotValue", hotValue);
            jo.put("trend", trend);
            jo.put("downloadTotal", downloadTotal);
            jo.put("downloadMonth", downloadMonth);
            jo.put("downloadWeek", downloadWeek);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
