/*
 * Holds the text of one vote option, carries it through a Parcel as a single string, and converts
 * it to a VoteInfo through toVoteInfo.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.SendVoteOptionCreator;

public class SendVoteOption implements Parcelable {

    public String voteContent;// 投票内容

    /**
     * 传入投票内容，生成投票项
     * 
     * @param voteContent
     *            投票内容
     */
    public SendVoteOption(String voteContent) {
        this.voteContent = voteContent;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voteContent);
    }

    public SendVoteOption(Parcel in) {
        this.voteContent = in.readString();
    }

    public static final Parcelable.Creator<SendVoteOption> CREATOR = new SendVoteOptionCreator();

    public VoteInfo toVoteInfo() {
        // Null or empty text yields null rather than a VoteInfo, so callers must check the result;
        // text such as "Yes" gives a VoteInfo whose option is "Yes".
        if (!TextUtils.isEmpty(voteContent)) {
            VoteInfo voteInfo = new VoteInfo();
            voteInfo.option = voteContent;
            return voteInfo;
        }
        return null;
    }
}
