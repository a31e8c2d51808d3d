/*
 * Holds one thread started by the user, with its counts, board name and attachments, built from
 * JSON by parse or rebuilt from a Parcel. The array overload walks the input, fetches each element
 * with ToastUtil.getJsonObject and keeps the non-null results of the object overload.
 * writeToParcel and the private Parcel constructor follow the same field sequence, ending with the
 * attachment list.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MyThreadCreator;
import unnamed.ToastUtil;

public class MyThread implements Parcelable {

    public int fid;

    public int tid;

    public String title;

    public String summary;

    public int hitCount;

    public int replyCount;

    public long createTime;

    public int special;

    public String displayTime;

    public String boardName;

    public String bbsUrl;
    
    public ArrayList<Attachment> attachmentList;

    /**
     * Public route into the private Parcel constructor; the creator argument is unused.
     */
    public MyThread(Parcel in, MyThreadCreator creator) {
        this(in);
    }

    /**
     * Returns null for a null or empty array; a list that does come back may still be empty if
     * every element parsed to null.
     */
    public static ArrayList<MyThread> parse(final JSONArray inputarray) {

        final int i = (inputarray != null) ? inputarray.length() : 0;
        if (i == 0) {
            return null;
        }

        ArrayList<MyThread> myThreadList = new ArrayList<MyThread>();
        MyThread myThread;
        JSONObject object;

        for (int index = 0; index < i; index++) {
            object = ToastUtil.getJsonObject(inputarray, index);
            myThread = parse(object);
            if (myThread != null) {
                myThreadList.add(myThread);
            }
        }
        return myThreadList;
    }

    public static MyThread parse(final JSONObject object) {
        if (object == null) {
            return null;
        }

        MyThread myThread = new MyThread();
        // boardId and topicId feed fid and tid. displayTime is neither read from JSON here nor
        // parceled, so it stays null unless other code sets it.
        myThread.fid = object.optInt("boardId");
        myThread.tid = object.optInt("topicId");
        myThread.title = object.optString("title");
        myThread.summary = object.optString("summary");
        myThread.createTime = object.optLong("createTime");
        myThread.hitCount = object.optInt("hitCount");
        myThread.replyCount = object.optInt("replyCount");
        myThread.special = object.optInt("special");
        myThread.boardName = object.optString("boardName");
        myThread.bbsUrl = object.optString("bbsUrl");
        myThread.attachmentList = Attachment.parse(object.optJSONArray("attachList"));
        return myThread;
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
        dest.writeString(summary);
        dest.writeLong(createTime);
        dest.writeInt(hitCount);
        dest.writeInt(replyCount);
        dest.writeInt(special);
        dest.writeString(boardName);
        dest.writeString(bbsUrl);
        // The attachment list is the final entry written, so the constructor reads it last.
        dest.writeTypedList(attachmentList);
    }

    private MyThread(Parcel in) {
        this.fid = in.readInt();
        this.tid = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.createTime = in.readLong();
        this.hitCount = in.readInt();
        this.replyCount = in.readInt();
        this.special = in.readInt();
        this.boardName = in.readString();
        this.bbsUrl = in.readString();
        // A new list is allocated before readTypedList, so attachmentList is non-null after
        // unparceling even when a null list was written.
        this.attachmentList = new ArrayList<Attachment>();
        in.readTypedList(this.attachmentList, Attachment.CREATOR);
    }

    public MyThread() {
    };

    public static final Parcelable.Creator<MyThread> CREATOR = new MyThreadCreator();
}
