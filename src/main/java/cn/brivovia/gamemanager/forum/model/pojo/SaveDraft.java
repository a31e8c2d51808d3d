/*
 * Holds an unsent forum post draft, including an optional vote, and moves it through a Parcel;
 * writeToParcel and the Parcel constructor share one field sequence.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SaveDraftCreator;

public class SaveDraft implements Parcelable {

    public int id;

    public int fid;

    public int gameId;

    public String title;

    public String content;

    public String images;

    public int ucid;

    public SendVoteInfo sendVoteInfo;

    public SaveDraft() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // gameId is written before fid, the reverse of declaration order, and the constructor
        // reads them in that same order.
        dest.writeInt(gameId);
        dest.writeInt(fid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(images);
        dest.writeInt(ucid);
        // writeParcelable accepts null, so a draft without a vote comes back with sendVoteInfo
        // null.
        dest.writeParcelable(sendVoteInfo, 0);
    }

    public SaveDraft(Parcel in) {
        id = in.readInt();
        gameId = in.readInt();
        fid = in.readInt();
        title = in.readString();
        content = in.readString();
        images = in.readString();
        ucid = in.readInt();
        sendVoteInfo = in.readParcelable(SendVoteInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SaveDraft> CREATOR = new SaveDraftCreator();

}
