/*
 * Holds the opening post of a thread together with thread-wide flags and counts, built from JSON
 * by parse and written to a Parcel by writeToParcel for PostsThreadCreator to read back. parse
 * rejects objects without a positive tid and maps a few keys onto differently named fields. The
 * two span fields are set by neither parse nor writeToParcel.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.PostsThreadCreator;

public class PostsThread implements Parcelable {
    public int tid;

    public String subject;

    public String message;

    public Spanned messageSpan;

    public Spanned subjectSpan;

    public int author;

    public String authorName;

    public int dateline;

    public int isMark;

    public int isFollow;

    public String groupTitle;

    public int isAdmin;

    public int replies;

    public int views;

    public int top;

    public int digest;

    public boolean isHot;

    public int nowTime;

    public int level;

    public int closed;

    public int banned;

    public String levelName;

    public ArrayList<Medal> medalList;

    public ArrayList<Attachment> attachmentList;
    
    public static final String SPANNABLE_TAG = "tag  ";

    public static PostsThread parse(final JSONObject object) {
        // A missing tid reads as 0 through optInt, so an object lacking tid is rejected just like
        // a null one: tid 5 passes, while tid 0 or -1 returns null.
        if (object == null || object.optInt("tid") <= 0) {
            return null;
        }

        PostsThread thread = new PostsThread();
        thread.tid = object.optInt("tid");
        thread.author = object.optInt("author");
        thread.authorName = object.optString("authorName");
        thread.subject = object.optString("subject");
        thread.message = object.optString("message");
        thread.dateline = object.optInt("dateline");
        thread.nowTime = object.optInt("nowTime");
        thread.isMark = object.optInt("isMark");
        thread.isFollow = object.optInt("isFollow");
        thread.groupTitle = object.optString("groupTitle");
        thread.isAdmin = object.optInt("isAdmin");
        thread.views = object.optInt("views");
        thread.replies = object.optInt("replies");
        thread.closed = object.optInt("closed");
        thread.digest = object.optInt("digest");
        thread.banned = object.optInt("banned");
        // top is read from the displayOrder key, not from a key named top.
        thread.top = object.optInt("displayOrder");
        // isHot is true only when hot equals exactly 1; a value of 2 or a missing key gives false.
        thread.isHot = object.optInt("hot") == 1;
        thread.level = object.optInt("level");
        thread.levelName = object.optString("levelName");
        thread.medalList = Medal.parse(object.optJSONArray("medals"));
        thread.attachmentList = Attachment.parse(object.optJSONArray("attachments"));
        return thread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeString(subject);
        dest.writeString(message);
        dest.writeInt(dateline);
        dest.writeInt(nowTime);
        dest.writeInt(isMark);
        dest.writeInt(isFollow);
        dest.writeString(groupTitle);
        dest.writeInt(isAdmin);
        dest.writeInt(views);
        dest.writeInt(replies);
        dest.writeInt(closed);
        dest.writeInt(digest);
        dest.writeInt(banned);
        dest.writeInt(top);
        // isHot is stored as one byte, 1 or 0, so the reader must use a byte read at this
        // position.
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeInt(level);
        dest.writeString(levelName);
        // Empty and null lists are both written as a null array: three medals write a
        // three-element array, none writes null. The medal array comes before the attachment
        // array, and the reader must keep that order.
        int size = (medalList != null) ? medalList.size() : 0;
        dest.writeParcelableArray((size > 0) ? medalList.toArray(new Medal[size]) : null, flags);

        size = (attachmentList != null) ? attachmentList.size() : 0;
        dest.writeParcelableArray((size > 0) ? attachmentList.toArray(new Attachment[size]) : null, flags);
    }

    public static final Parcelable.Creator<PostsThread> CREATOR = new PostsThreadCreator();
}
