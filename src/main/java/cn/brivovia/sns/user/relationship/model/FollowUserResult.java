/*
 * Holds the result of a follow call, made of a result code, a message and a follow state taken
 * from the constants below, and lets it be passed in a Parcel. isSuccess judges by code alone, and
 * getFollowStatus returns state as stored.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FollowUserResultCreator;

public class FollowUserResult implements Parcelable {
    /**
     * Exposed for callers; nothing in this class compares code against it.
     */
    public static final int FOLLOW_CODE_IS_BLACK = 5006405;

    /**
     * Starts at -1 and msg starts empty, so a default-built result fails isSuccess until a code is
     * set.
     */
    public int code = -1;
    public String msg = "";

    public int state = FOLLOW_STATE_DEFAULT;

    public static final int FOLLOW_STATE_ERROR = -1;
    public static final int FOLLOW_STATE_DEFAULT = 0;
    public static final int FOLLOW_STATE_FOLLOW_TA = 1;
    public static final int FOLLOW_STATE_FOLLOW_ME = 2;
    public static final int FOLLOW_STATE_FOLLOW_EACH = 3;
    public static final int FOLLOW_STATE_FOLLOW_PERMANENTLY= 9;

    /**
     * Delegates to the private Parcel constructor; the creator argument is ignored.
     */
    public FollowUserResult(Parcel in, FollowUserResultCreator creator) {
        this(in);
    }

    public boolean isSuccess() {
        // Either of these two codes counts as success; any other value, including the default -1,
        // does not.
        return code == 200 || code == 2000000;
    }

    public int getFollowStatus() {
        return state;
    }

    public FollowUserResult(int code, String msg, int followState) {
        this.code = code;
        this.msg = msg;
        this.state = followState;
    }

    public FollowUserResult() {
    }

    /**
     * Reads code, msg and state in the order writeToParcel writes them; the two methods must
     * change together.
     */
    private FollowUserResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        state = in.readInt();
    }

    public static final Creator<FollowUserResult> CREATOR = new FollowUserResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(state);
    }
}
