/*
 * Holds one reply made by the user, built from JSON by parse or rebuilt from a Parcel. The array
 * overload fetches each element with ToastUtil.getJsonObject, parses it with the object overload
 * and skips null results. writeToParcel and the private Parcel constructor share one field
 * sequence that must stay aligned.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MyReplyCreator;
import unnamed.ToastUtil;

public class MyReply implements Parcelable {

    public int fid;

    public int tid;

    public String title;

    public int pid;

    public int special;

    public String content;

    public long createTime;

    public String bbsUrl;

    /**
     * Public route for other code into the private Parcel constructor; the creator argument is
     * unused.
     */
    public MyReply(Parcel in, MyReplyCreator creator) {
        this(in);
    }

    /**
     * A null or zero-length array yields null rather than an empty list, and elements that parse
     * to null are left out.
     */
    public static ArrayList<MyReply> parse(final JSONArray inputarray) {

        final int i = (inputarray != null) ? inputarray.length() : 0;
        if (i == 0) {
            return null;
        }

        ArrayList<MyReply> myTopicList = new ArrayList<MyReply>();
        MyReply myTopic;
        JSONObject object;

        for (int index = 0; index < i; index++) {
            object = ToastUtil.getJsonObject(inputarray, index);
            myTopic = parse(object);
            if (myTopic != null) {
                myTopicList.add(myTopic);
            }
        }
        return myTopicList;
    }

    public static MyReply parse(final JSONObject object) {
        if (object == null) {
            return null;
        }

        MyReply myTopic = new MyReply();
        myTopic.fid = object.optInt("boardId");
        myTopic.tid = object.optInt("topicId");
        // The title comes from the topicTitle key and pid from replyId; absent keys leave 0 or an
        // empty string.
        myTopic.title = object.optString("topicTitle");
        myTopic.pid = object.optInt("replyId");
        myTopic.createTime = object.optLong("createTime");
        myTopic.special = object.optInt("special");
        myTopic.content = object.optString("content");
        myTopic.bbsUrl = object.optString("bbsUrl");
        return myTopic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeInt(tid);
        dest.writeString(title);
        dest.writeInt(pid);
        dest.writeInt(special);
        dest.writeString(content);
        dest.writeString(bbsUrl);
        // createTime is last on both sides; moving it on only one side would make every field
        // after the point of change read the wrong bytes.
        dest.writeLong(createTime);
    }

    private MyReply(Parcel in) {
        this.fid = in.readInt();
        this.tid = in.readInt();
        this.title = in.readString();
        this.pid = in.readInt();
        this.special = in.readInt();
        this.content = in.readString();
        this.bbsUrl = in.readString();
        this.createTime = in.readLong();
    }

    public MyReply() {
    };

    public static final Parcelable.Creator<MyReply> CREATOR = new MyReplyCreator();
}
