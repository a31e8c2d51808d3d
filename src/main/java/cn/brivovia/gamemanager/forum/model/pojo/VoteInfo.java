/*
 * One poll option: its id, text, vote count and whether the current user chose it. Objects come
 * from JSON through parse or from a Parcel whose field order matches writeToParcel.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.VoteInfoCreator;

@SuppressWarnings("all") public class VoteInfo implements Parcelable {
    public int optionId;
    public String option;
    public int voteNum;
    public boolean isMine;

    public VoteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionId);
        dest.writeString(option);
        dest.writeInt(voteNum);
        dest.writeByte((byte) (isMine ? 1 : 0));
    }

    public static final Parcelable.Creator<VoteInfo> CREATOR = new VoteInfoCreator();

    public VoteInfo(Parcel in) {
        optionId = in.readInt();
        option = in.readString();
        voteNum = in.readInt();
        isMine = in.readByte() != 0;
    }

    /**
     * Returns null only for a null json. The id is read from the lowercase key optionid, and
     * isMine is true only when mine equals 1.
     */
    public static VoteInfo parse(JSONObject json) {
        VoteInfo info = null;
        if (json != null) {
            info = new VoteInfo();
            info.optionId = json.optInt("optionid");
            info.option = json.optString("option");
            info.voteNum = json.optInt("voteNum");
            info.isMine = json.optInt("mine") == 1;
        }
        return info;
    }

    /**
     * Always visits exactly indices 0 to 3. With an array, out-of-range or non-object slots are
     * skipped, so two objects give two entries and six give only the first four. With a null array
     * it returns four options built from an empty object, all holding default values.
     */
    public static ArrayList<VoteInfo> parse(JSONArray array) {
        ArrayList<VoteInfo> result = new ArrayList<VoteInfo>();
        if (array != null) {
            for (int i = 0; i < 4; i++) {
                VoteInfo info = VoteInfo.parse(array.optJSONObject(i));
                if (info != null) {
                    result.add(info);
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                result.add(VoteInfo.parse(new JSONObject()));
            }
        }
        return result;
    }

}
