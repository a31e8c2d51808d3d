/*
 * Holds a game's rating summary and converts it between JSON, an Android Parcel and JSON again.
 * The summary is the score and comment counts, an average score kept as text, and an excellent
 * flag with its text. Game exposes isExcellent, avgScore and commentCount from this object and
 * falls back to defaults when it is absent.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EvaluationCreator;
import unnamed.Logger;

/**
 * <p>Description: 游戏的评论信息对象 &lt;Evaluation&gt;<br>
 * </p>
 * <p/>
 * <pre>
 * String avgScore	：平均分数
 * int commentCount	：评论人数
 * boolean isExcellent	：是否优秀
 * String instruction ：优秀描述
 * int scoreCount	：打分人数
 * </pre>
 */
public class Evaluation implements Parcelable {

    public int scoreCount;
    public int commentCount;
    public String avgScore;
    public boolean isExcellent;
    public String instruction;

    /**
     * 从json中获取对应实例
     */
    public static Evaluation parse(JSONObject jo) {
        Evaluation evaluation = new Evaluation();
        // A missing count becomes 0, a missing flag false and a missing string empty.
        evaluation.scoreCount = jo.optInt("scoreCount");
        evaluation.commentCount = jo.optInt("commentCount");
        // avgScore is read as a string, so a JSON number such as 4.5 comes back as the text "4.5"
        // rather than as a number.
        evaluation.avgScore = jo.optString("avgScore");
        evaluation.isExcellent = jo.optBoolean("isExcellent");
        evaluation.instruction = jo.optString("instruction");

        return evaluation;
    }

    public Evaluation() {
    }

    private Evaluation(Parcel in) {
        scoreCount = in.readInt();
        commentCount = in.readInt();
        avgScore = in.readString();
        // The flag is written as byte 1 or 0, and any non-zero byte reads as true. The field order
        // must match writeToParcel: int, int, string, byte, string.
        isExcellent = (in.readByte() != 0);
        instruction = in.readString();
    }

    /** 供CREATOR调用 */
    public Evaluation(Parcel in, EvaluationCreator creator) {
        this(in);
    }

    public static final Creator<Evaluation> CREATOR = new EvaluationCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(scoreCount);
        parcel.writeInt(commentCount);
        parcel.writeString(avgScore);
        parcel.writeByte((byte) (isExcellent ? 1 : 0));
        parcel.writeString(instruction);
    }

    /**
     * @return the JSON object representation of this instance.
     * @see #parse(org.json.JSONObject)
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("scoreCount", this.scoreCount);
            jo.put("commentCount", this.commentCount);
            // put drops a null avgScore or instruction instead of storing it, and parse then reads
            // it as an empty string.
            jo.put("avgScore", this.avgScore);
            jo.put("isExcellent", this.isExcellent);
            jo.put("instruction", this.instruction);
        } catch (JSONException e) {
            Logger.log(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
