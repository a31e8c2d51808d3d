/*
 * FollowResult is the reply to a follow request: a game id and an int success flag. parse reads
 * them from JSON, and they travel through a Parcel as two ints in a fixed order.
 */
package cn.brivovia.gamemanager.game.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FollowResultCreator;

public class FollowResult implements Parcelable {

    public int gameId;


    public int isSuccess;


    /**
     * Both keys default to 0 when missing, so an absent isSuccess reads the same as a value of 0.
     */
    public static FollowResult parse(JSONObject jsonObject) {
        FollowResult followResult = new FollowResult();
        followResult.gameId = jsonObject.optInt("gameId");
        followResult.isSuccess = jsonObject.optInt("isSuccess");
        return followResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeInt(this.isSuccess);
    }

    public FollowResult() {
    }

    public FollowResult(Parcel in, FollowResultCreator creator) {
        this(in);
    }

    private FollowResult(Parcel in) {
        this.gameId = in.readInt();
        this.isSuccess = in.readInt();
    }

    public static final Parcelable.Creator<FollowResult> CREATOR = new FollowResultCreator();
}
