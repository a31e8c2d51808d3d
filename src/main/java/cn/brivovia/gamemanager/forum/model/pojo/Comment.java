/*
 * Parses forum comment JSON into Comment objects and writes them into a Parcel. The array parser
 * runs the object parser on each entry, and the object parser copies seven keys with opt defaults.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CommentCreator;

public class Comment implements Parcelable {
    public int author; //评论者的ucid
    public String authorName; // 评论者姓名/昵称/用户名
    public int toUcid; // 被评论者的ucid
    public String toName; // 被评论者的姓名/昵称/用户名
    public String message; // 评论内容
    public int dateline; // 评论时间
    public int cid;// 评论的Id

    /**
     * Returns null when the array is null or empty. optJSONObject yields null for a slot that is
     * not an object, and such slots are skipped, so the list may be shorter than the array.
     */
    public static ArrayList<Comment> parse(JSONArray array) {
        ArrayList<Comment> comments = null;
        int count = array != null ? array.length() : 0;

        if (count != 0) {
            comments = new ArrayList<Comment>();
            for (int i = 0; i < count; i++) {
                Comment comment = parse(array.optJSONObject(i));
                if (comment != null) {
                    comments.add(comment);
                }
            }
        }

        return comments;
    }

    /**
     * Returns null only for a null object. Absent keys leave 0 in the int fields and an empty
     * string in the text fields.
     */
    public static Comment parse(JSONObject object) {
        Comment comment = null;

        if (object != null) {
            comment = new Comment();

            comment.author = object.optInt("author");
            comment.authorName = object.optString("authorName");
            comment.toUcid = object.optInt("toUcid");
            comment.toName = object.optString("toName");
            comment.message = object.optString("message");
            comment.dateline = object.optInt("dateline");
            comment.cid = object.optInt("cid");

        }

        return comment;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is author, authorName, toUcid, toName, message, dateline, cid. Anything
     * that rebuilds a Comment from a Parcel has to read the fields back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.author);
        dest.writeString(this.authorName);
        dest.writeInt(this.toUcid);
        dest.writeString(this.toName);
        dest.writeString(this.message);
        dest.writeInt(this.dateline);
        dest.writeInt(this.cid);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();
}
