/*
 * Holds one floor of a thread with its comments, medals and attachments, built from JSON by parse
 * and written to a Parcel by writeToParcel for PostCreator to read back. The array overload
 * fetches each element with ToastUtil.getJsonObject, parses it with the object overload and keeps
 * non-null results. parse fills only server data and leaves the expand states, pageNum,
 * jumpAnimation, isTemporary and messageSpan at their defaults.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ForumUtils;
import unnamed.PostCreator;
import unnamed.ToastUtil;

public class Post implements Parcelable {
    /**
     * The three states run 0, 1, 2 and are shared by commentExpandedState and
     * replyContentExpandState, both of which start collapsed.
     */
    public static final int STATE_COMMENT_EXPAND_COLLAPSED = 0;

    public static final int STATE_COMMENT_EXPANDING = 1;

    public static final int STATE_COMMENT_EXPANDED = 2;

    public int commentExpandedState = STATE_COMMENT_EXPAND_COLLAPSED;

    public int replyContentExpandState = STATE_COMMENT_EXPAND_COLLAPSED;

    public int floor;

    public int tid;

    public int pid;

    public int author;

    public String authorName;

    public int dateline;

    public String message;

    public String groupTitle;

    public ArrayList<Comment> commentList;

    public ArrayList<Medal> medalList;

    public int commentRemain;

    public ArrayList<Attachment> attachmentList;

    public int attachment;

    public int isMark;
    
    public boolean isTemporary;

    public int pageNum;
    
    public boolean jumpAnimation;
    
    public int banned;
    
    public int level;
    
    public String levelName;
    
    public Spanned messageSpan;

    /**
     * Null or empty input returns null instead of an empty list; elements that parse to null are
     * skipped.
     */
    public static ArrayList<Post> parse(final JSONArray inputArray) {
        final int i = (inputArray != null) ? inputArray.length() : 0;
        if (i == 0) {
            return null;
        }

        ArrayList<Post> topThreadlist = new ArrayList<Post>();
        Post thread0;
        JSONObject object;

        for (int index = 0; index < i; index++) {
            object = ToastUtil.getJsonObject(inputArray, index);
            thread0 = parse(object);
            if (thread0 != null) {
                topThreadlist.add(thread0);
            }
        }
        return topThreadlist;
    }

    public static Post parse(final JSONObject object) {
        if (object == null) {
            return null;
        }

        Post thread = new Post();
        thread.tid = object.optInt("tid");
        thread.pid = object.optInt("pid");
        thread.author = object.optInt("author");
        // Only authorName is passed through ForumUtils.htmlToPlainText; message and groupTitle are
        // stored as received.
        thread.authorName = ForumUtils.htmlToPlainText(object.optString("authorName"));
        thread.dateline = object.optInt("dateline");
        thread.message = object.optString("message");
        thread.groupTitle = object.optString("groupTitle");
        thread.floor = object.optInt("floor");
        thread.commentRemain = object.optInt("commentRemain");
        // The Comment, Medal and Attachment parsers receive null from optJSONArray when their key
        // is missing or not an array.
        thread.commentList = Comment.parse(object.optJSONArray("comments"));
        thread.medalList = Medal.parse(object.optJSONArray("medals"));
        thread.attachmentList = Attachment.parse(object.optJSONArray("attachments"));
        thread.attachment = object.optInt("attachment");
        thread.isMark = object.optInt("isMark");
        thread.banned = object.optInt("banned");
        thread.level = object.optInt("level");
        thread.levelName = object.optString("levelName");
        return thread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg) {
        // commentExpandedState, replyContentExpandState and messageSpan are not written, so their
        // values do not travel with the parcel.
        dest.writeInt(tid);
        dest.writeInt(pid);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeInt(dateline);
        dest.writeString(message);
        dest.writeString(groupTitle);
        dest.writeInt(floor);
        dest.writeInt(commentRemain);
        dest.writeInt(isMark);
        dest.writeInt(pageNum);
        // Both booleans are stored as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (jumpAnimation ? 1 : 0));
        dest.writeByte((byte) (isTemporary ? 1 : 0));
        dest.writeInt(banned);
        dest.writeInt(level);
        dest.writeString(levelName);
        // An empty list and a null list both go out as a null array, so the parcel cannot tell
        // them apart; two comments write a two-element array, zero comments write null.
        int size = (commentList != null) ? commentList.size() : 0;
        dest.writeParcelableArray((size > 0) ? commentList.toArray(new Comment[size]) : null, arg);

        size = (medalList != null) ? medalList.size() : 0;
        dest.writeParcelableArray((size > 0) ? medalList.toArray(new Medal[size]) : null, arg);

        size = (attachmentList != null) ? attachmentList.size() : 0;
        dest.writeParcelableArray((size > 0) ? attachmentList.toArray(new Attachment[size]) : null, arg);
        // attachment follows the three arrays, so a reader must take it after them rather than
        // with the other ints.
        dest.writeInt(attachment);
    }

    public static final Parcelable.Creator<Post> CREATOR = new PostCreator();
}
