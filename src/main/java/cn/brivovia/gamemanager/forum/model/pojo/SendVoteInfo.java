/*
 * Holds a vote to attach to a new post: its option texts, duration and multi-choice flag. equals
 * compares the two numbers and the options rendered by getSendVoteOptionString as JSON array text.
 * The Parcel constructor reads back what writeToParcel writes, in the same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.SendVoteInfoCreator;

public class SendVoteInfo implements Parcelable {

    public int voteDays = -1;// 投票天数

    public int voteMulti = -1;// 是否多选

    public ArrayList<SendVoteOption> voteOptions;

    public SendVoteInfo(ArrayList<SendVoteOption> voteOptions, int voteDays, int voteMulti) {
        this.voteOptions = voteOptions;
        this.voteDays = voteDays;
        this.voteMulti = voteMulti;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SendVoteInfo)) {
            return false;
        }

        SendVoteInfo info = (SendVoteInfo) o;
        // TextUtils.equals treats two null strings as equal, so two infos with no options and the
        // same numbers compare equal. Option order matters: a, b gives ["a","b"] and differs from
        // b, a.
        return voteDays == info.voteDays && voteMulti == info.voteMulti
                && TextUtils.equals(getSendVoteOptionString(), info.getSendVoteOptionString());
    }

    /**
     * 检查当前投票是否有效
     * 
     * @return 当前是否有效
     */
    public boolean checkValidate() {
        // Checks only that at least one option exists; the option text is not inspected.
        return voteOptions != null && voteOptions.size() > 0;
    }

    public String getSendVoteOptionString() {
        // Stays null when checkValidate fails, so a vote with no options yields null rather than
        // "[]".
        String sendVoteOptionsStr = null;
        // 把候选项添加到JSON数组
        if (checkValidate()) {
            JSONArray sendVoteOption = new JSONArray();
            for (int i = 0; i < voteOptions.size(); i++) {
                String optionContent = voteOptions.get(i).voteContent;
                sendVoteOption.put(optionContent);
            }
            sendVoteOptionsStr = sendVoteOption.toString();
        }
        return sendVoteOptionsStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(voteOptions);
        dest.writeInt(voteDays);
        dest.writeInt(voteMulti);
    }

    public SendVoteInfo(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so voteOptions can be
        // null after unparceling.
        voteOptions = in.createTypedArrayList(SendVoteOption.CREATOR);
        voteDays = in.readInt();
        voteMulti = in.readInt();
    }


    public static final Parcelable.Creator<SendVoteInfo> CREATOR = new SendVoteInfoCreator();
}
