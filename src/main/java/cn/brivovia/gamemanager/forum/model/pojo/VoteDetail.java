/*
 * Describes a poll: its options, how many may be picked, whether the user has voted, counts and
 * end time. parse builds it from JSON and returns null when there are no options, so a null
 * VoteDetail means no poll. The Parcel write and read keep the same field order, with the options
 * carried as a typed list of VoteInfo.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.VoteDetailCreator;

@SuppressWarnings("all") public class VoteDetail implements Parcelable {
    public ArrayList<VoteInfo> voteInfos;
    public int voteMulti;
    public boolean hasVote;
    public int voteUserNum;
    public int endTime;
    public int voteTotal;

    public VoteDetail() {
    }

    /**
     * Treats endTime as seconds and scales it to milliseconds. The 1000L literal makes the product
     * a long, so endTime 3,000,000 gives 3,000,000,000, which would overflow an int past
     * 2,147,483,647.
     */
    public long getEndTimeMillis() {
        return endTime * 1000L;
    }

    public static VoteDetail parse(JSONObject json) {
        VoteDetail detail = null;
        if (json != null) {
            JSONArray array = json.optJSONArray("voteInfos");
            // A missing or empty voteInfos array yields null rather than an empty detail, and the
            // other keys are then ignored.
            if (array != null && array.length() != 0) {
                detail = new VoteDetail();
                detail.voteInfos = new ArrayList<VoteInfo>();
                for (int i = 0; i < array.length(); i++) {
                    VoteInfo info = VoteInfo.parse(array.optJSONObject(i));
                    // Non-object elements give null and are skipped, so voteInfos may end up
                    // shorter than the array, or even empty.
                    if (info != null) {
                        detail.voteInfos.add(info);
                    }
                }
                detail.voteMulti = json.optInt("voteMulti");
                // Only the exact value 1 counts as voted; 2 or -1 give false.
                detail.hasVote = json.optInt("hasVote") == 1;
                detail.voteUserNum = json.optInt("voteUserNum");
                detail.endTime = json.optInt("endTime");
                detail.voteTotal = json.optInt("voteTotal");
            }
        }
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(voteInfos);
        dest.writeInt(voteMulti);
        dest.writeByte((byte) (hasVote ? 1 : 0));
        dest.writeInt(voteUserNum);
        dest.writeInt(endTime);
        dest.writeInt(voteTotal);
    }

    public static final Parcelable.Creator<VoteDetail> CREATOR = new VoteDetailCreator();

    public VoteDetail(Parcel in) {
        // createTypedArrayList builds the list itself and returns null when writeTypedList was
        // given null.
        voteInfos = in.createTypedArrayList(VoteInfo.CREATOR);
        voteMulti = in.readInt();
        hasVote = in.readByte() != 0;
        voteUserNum = in.readInt();
        endTime = in.readInt();
        voteTotal = in.readInt();
    }
}
