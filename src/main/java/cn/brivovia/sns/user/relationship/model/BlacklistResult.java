/*
 * Holds the result of a blacklist call, made of a result code, a message and a state taken from
 * the constants below, and lets it be passed in a Parcel. isSuccess judges by code alone, and
 * getBlacklistStatus returns state as stored.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BlacklistResultCreator;

public class BlacklistResult implements Parcelable {
    /**
     * Starts at -1 and msg starts empty, so a default-built result fails isSuccess until a code is
     * set.
     */
    public int code = -1;
    public String msg = "";

    public int state = BLACKLIST_STATE_DEFAULT;

    public static final int BLACKLIST_STATE_ERROR = -1;
    public static final int BLACKLIST_STATE_DEFAULT = 0;
    public static final int BLACKLIST_STATE_BLACK_TA = 1;
    public static final int BLACKLIST_STATE_BLACK_ME = 2;
    public static final int BLACKLIST_STATE_BLACK_EACH = 3;
    public static final int BLACKLIST_STATE_WHITELIST = 9;

    /**
     * Delegates to the private Parcel constructor; the creator argument is ignored.
     */
    public BlacklistResult(Parcel in, BlacklistResultCreator creator) {
        this(in);
    }

    public BlacklistResult(int code, String msg, int blacklistState) {
        this.code = code;
        this.msg = msg;
        this.state = blacklistState;
    }

    public BlacklistResult() {
    }

    public boolean isSuccess() {
        // Either of these two codes counts as success; any other value, including the default -1,
        // does not.
        return code == 200 || code == 2000000;
    }

    public int getBlacklistStatus() {
        return state;
    }

    /**
     * Reads code, msg and state in the order writeToParcel writes them; changing one order without
     * the other shifts every field.
     */
    private BlacklistResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        state = in.readInt();
    }

    public static final Creator<BlacklistResult> CREATOR = new BlacklistResultCreator();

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
