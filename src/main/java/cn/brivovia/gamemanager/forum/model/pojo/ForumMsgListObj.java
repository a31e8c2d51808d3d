/*
 * Parses forum message-list JSON into ForumMsgListObj entries and carries them as Parcelables. The
 * array parser takes each entry through ToastUtil.getJsonObject, runs the object parser on it, and
 * keeps only non-null results. The object parser copies most keys with opt defaults. writeToParcel
 * and the private Parcel constructor share a sixteen-field order, two of them longs, and CREATOR
 * relies on that order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ForumMsgListObjCreator;
import unnamed.ToastUtil;

public class ForumMsgListObj implements Parcelable {

    /**
     * Named values for isNew. parse stores the raw integer without checking it against them, so
     * any other value passes through unchanged.
     */
    public static final int IS_NEW_FALSE = 0; //没更新的帖子
    public static final int IS_NEW_TRUE = 1;  //有更新的帖子


    public int id; // 消息ID
    public int ucId; // 目标UC ID
    public String post;// 消息的文字描述
    /**
     * Held as a long and read with optLong.
     */
    public long dateLine;
    public String message;// 消息的文字描述中的主题等
    public int special;//消息类型
    public String url; // 主题的链接
    public int pageNum; // 主题最新跳转页码
    public int isNew;//1代表未读更新，0代表已读更新
    public long serverTime; // 接口返回数据时的系统时间
    public String imageUrl; // 系统消息 描述图标
    public String subject; // 主题
    public String summary; // 摘要
    public String username; // 系统消息详情
    public String text; // 系统消息详情文本
    public String avatarUrl; // 系统消息ICON

    /**
     * Public entry point that forwards to the private Parcel reader. The creator argument is
     * ignored.
     */
    public ForumMsgListObj(Parcel in, ForumMsgListObjCreator creator) {
        this(in);
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Entries whose parse result is
     * null are left out.
     */
    public static ArrayList<ForumMsgListObj> parse(JSONArray array){
        ArrayList<ForumMsgListObj> forumMsgListObjList = null;
        int count = array != null ? array.length() : 0;

        if (count != 0) {
            forumMsgListObjList = new ArrayList<ForumMsgListObj>();
            for (int i = 0; i < count; i++) {
                ForumMsgListObj msgListObj = parse(ToastUtil.getJsonObject(array,i));
                if (msgListObj != null) {
                    forumMsgListObjList.add(msgListObj);
                }
            }
        }

        return forumMsgListObjList;
    }

    /**
     * Returns null for a null object. The JSON key for ucId is lowercase ucid. pageNum, serverTime
     * and avatarUrl are not read here, so after parsing they hold 0, 0 and null. They are still
     * written to and read from the Parcel.
     */
    public static ForumMsgListObj parse(JSONObject object){
        ForumMsgListObj msgListObj = null;
        if(object != null){
            msgListObj = new ForumMsgListObj();
            msgListObj.id = object.optInt("id");
            msgListObj.ucId = object.optInt("ucid");
            msgListObj.post = object.optString("post");
            msgListObj.dateLine = object.optLong("dateline");
            msgListObj.message = object.optString("message");
            msgListObj.special = object.optInt("special");
            msgListObj.url = object.optString("url");
            msgListObj.isNew = object.optInt("isNew");
            msgListObj.imageUrl = object.optString("imageUrl");
            msgListObj.subject = object.optString("subject");
            msgListObj.summary = object.optString("summary");
            msgListObj.username = object.optString("username");
            msgListObj.text = object.optString("text");
        }
        return msgListObj;
    }

    public ForumMsgListObj() {
    }

    /**
     * Reads all sixteen fields in the order writeToParcel uses. dateLine and serverTime are longs,
     * so reading either as an int would misalign everything after it.
     */
    private ForumMsgListObj(Parcel in) {
        this.id = in.readInt();
        this.ucId = in.readInt();
        this.post = in.readString();
        this.dateLine = in.readLong();
        this.message = in.readString();
        this.special = in.readInt();
        this.url = in.readString();
        this.pageNum = in.readInt();
        this.isNew = in.readInt();
        this.serverTime = in.readLong();
        this.imageUrl = in.readString();
        this.subject = in.readString();
        this.summary = in.readString();
        this.username = in.readString();
        this.text = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Parcelable.Creator<ForumMsgListObj> CREATOR = new ForumMsgListObjCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.ucId);
        dest.writeString(this.post);
        dest.writeLong(this.dateLine);
        dest.writeString(this.message);
        dest.writeInt(this.special);
        dest.writeString(this.url);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.isNew);
        dest.writeLong(this.serverTime);
        dest.writeString(this.imageUrl);
        dest.writeString(this.subject);
        dest.writeString(this.summary);
        dest.writeString(this.username);
        dest.writeString(this.text);
        dest.writeString(this.avatarUrl);
    }
}
