/*
 * Holds one forum submission (ids, title, content, captcha fields, image lists, optional vote
 * data, and a result code and message) and moves it through an Android Parcel. writeToParcel and
 * the Parcel constructor must handle all seventeen fields in the same order, because a Parcel
 * carries no field names. A new field has to be inserted at the same position in both methods, or
 * every field read after it is misaligned.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.SubmitCreator;

@SuppressWarnings("all") public class Submit implements Parcelable {
    /**
     * 游戏ID
     */
    public int gameId;
    /**
     * 主题ID
     */
    public int tid;
    /**
     * 子版块ID
     */
    public int fid;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 验证码的验证Key
     */
    public String captchaKey;
    /**
     * 验证码
     */
    public String verificationCode;
    public int ucId;
    /**
     * Starts at 0 for a new object; the Parcel constructor overwrites it with the stored value.
     */
    public int state = 0;
    public int actionType;
    public int errorCode;
    public String errorString;
    public SendVoteInfo sendVoteInfo;
    public String a1Prefix;
    public String a2Prefix;

    /**
     * Both lists are created here so they are non-null when the Parcel constructor runs: field
     * initializers run before the constructor body, and readStringList fills an existing list
     * instead of making a new one.
     */
    public List<String> images = new ArrayList<String>();
    public List<String> newImages = new ArrayList<String>();

    public Submit() {
    }

    public Submit(Parcel in) {
        gameId = in.readInt();
        tid = in.readInt();
        fid = in.readInt();
        title = in.readString();
        content = in.readString();
        captchaKey = in.readString();
        verificationCode = in.readString();
        ucId = in.readInt();
        state = in.readInt();
        actionType = in.readInt();
        errorCode = in.readInt();
        errorString = in.readString();
        a1Prefix = in.readString();
        a2Prefix = in.readString();
        // Read with SendVoteInfo's class loader so the nested Parcelable can be rebuilt; a null
        // written by writeParcelable comes back as null.
        sendVoteInfo = in.readParcelable(SendVoteInfo.class.getClassLoader());
        in.readStringList(images);
        in.readStringList(newImages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeInt(tid);
        dest.writeInt(fid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(captchaKey);
        dest.writeString(verificationCode);
        dest.writeInt(ucId);
        dest.writeInt(state);
        dest.writeInt(actionType);
        dest.writeInt(errorCode);
        dest.writeString(errorString);
        dest.writeString(a1Prefix);
        dest.writeString(a2Prefix);
        dest.writeParcelable(sendVoteInfo, 0);
        dest.writeStringList(images);
        dest.writeStringList(newImages);
    }

    public static final Creator<Submit> CREATOR = new SubmitCreator();
}
