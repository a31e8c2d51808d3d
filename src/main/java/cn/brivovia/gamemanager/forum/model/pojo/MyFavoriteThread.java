/*
 * Holds one favorited forum thread, built from a JSON object by parse or rebuilt from an Android
 * Parcel. The array form of parse walks the input by index, fetches each element through
 * ToastUtil.getJsonObject and passes it to the object form, keeping only non-null results.
 * writeToParcel and the private Parcel constructor must read and write fields in exactly the same
 * sequence, because a Parcel carries no field names.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MyFavoriteThreadCreator;
import unnamed.ToastUtil;

public class MyFavoriteThread implements Parcelable {

    public int fid;

    public String boardName;

    public int tid;

    public int special;

    public String title;

    public String ucId;

    public String avatarUrl;

    public String spaceUrl;

    public String authorName;

    public String bbsUrl;

    public long createTime;
    
    public ArrayList<Attachment> attachmentList;

    /**
     * Gives code outside this class a public route into the private Parcel constructor; the
     * creator argument itself is ignored.
     */
    public MyFavoriteThread(Parcel in, MyFavoriteThreadCreator creator) {
        this(in);
    }

    /**
     * Returns null, not an empty list, when the array is null or has length zero, so callers must
     * null-check. Elements whose object parse yields null are dropped, so an input of 3 where one
     * element fails gives a list of 2.
     */
    public static ArrayList<MyFavoriteThread> parse(final JSONArray inputarray) {

        final int i = (inputarray != null) ? inputarray.length() : 0;
        if (i == 0) {
            return null;
        }

        ArrayList<MyFavoriteThread> myFavoriteThreadlist = new ArrayList<MyFavoriteThread>();
        MyFavoriteThread myFavoriteThread;
        JSONObject object;

        for (int index = 0; index < i; index++) {
            object = ToastUtil.getJsonObject(inputarray, index);
            myFavoriteThread = parse(object);
            if (myFavoriteThread != null) {
                myFavoriteThreadlist.add(myFavoriteThread);
            }
        }
        return myFavoriteThreadlist;
    }

    public static MyFavoriteThread parse(final JSONObject object) {
        if (object == null) {
            return null;
        }

        MyFavoriteThread myFavoriteThread = new MyFavoriteThread();
        // JSON keys differ from field names: boardId fills fid, topicId fills tid, avatar fills
        // avatarUrl and author fills ucId. Missing numeric keys give 0 and missing string keys
        // give an empty string.
        myFavoriteThread.fid = object.optInt("boardId");
        myFavoriteThread.boardName = object.optString("boardName");
        myFavoriteThread.tid = object.optInt("topicId");
        myFavoriteThread.special = object.optInt("special");
        myFavoriteThread.title = object.optString("title");
        myFavoriteThread.bbsUrl = object.optString("bbsUrl");
        myFavoriteThread.avatarUrl = object.optString("avatar");
        myFavoriteThread.spaceUrl = object.optString("spaceUrl");
        myFavoriteThread.authorName = object.optString("authorName");
        myFavoriteThread.ucId = object.optString("author");
        myFavoriteThread.createTime = object.optLong("createTime");
        // optJSONArray yields null when attachList is absent or not an array, and that null is
        // what Attachment.parse receives.
        myFavoriteThread.attachmentList = Attachment.parse(object.optJSONArray("attachList"));
        return myFavoriteThread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(boardName);
        dest.writeInt(tid);
        dest.writeInt(special);
        dest.writeString(title);
        dest.writeString(bbsUrl);
        dest.writeString(avatarUrl);
        dest.writeString(spaceUrl);
        dest.writeString(authorName);
        dest.writeString(ucId);
        // createTime is written after the attachment list rather than in declaration order, and
        // the constructor reads it in that same late position.
        dest.writeTypedList(attachmentList);
        dest.writeLong(createTime);
    }

    private MyFavoriteThread(Parcel in) {
        this.fid = in.readInt();
        this.boardName = in.readString();
        this.tid = in.readInt();
        this.special = in.readInt();
        this.title = in.readString();
        this.bbsUrl = in.readString();
        this.avatarUrl= in.readString();
        this.spaceUrl = in.readString();
        this.authorName = in.readString();
        this.ucId = in.readString();
        // A fresh list is assigned before readTypedList fills it, so attachmentList is never null
        // after unparceling, even if it was null when written.
        this.attachmentList = new ArrayList<Attachment>();
        in.readTypedList(this.attachmentList, Attachment.CREATOR);
        this.createTime = in.readLong();
    }

    public MyFavoriteThread() {
    };

    public static final Parcelable.Creator<MyFavoriteThread> CREATOR = new MyFavoriteThreadCreator();
}
