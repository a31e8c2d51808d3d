/*
 * Holds one guild notice (id, text and modification time) read from a JSON array and lets it
 * travel between Android components as a Parcelable. parse walks the array and hands each element
 * to buildNoticeList, which copies the id, content and modifyTime keys into a new instance.
 * writeToParcel and the Parcel constructor must handle the three fields in the same order, and
 * CREATOR is the creator Android uses to rebuild instances from a parcel.
 */
package cn.brivovia.guild.biz.management.notice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NoticeListInfoCreator;

public class NoticeListInfo implements Parcelable {
    public static final Parcelable.Creator<NoticeListInfo> CREATOR = new NoticeListInfoCreator();
    public long noticeId;
    public String content;
    public long noticeTime;

    /**
     * Returns null rather than an empty list when the array is null or has no elements, so callers
     * must null-check. Elements that are not JSON objects are skipped, so a three-element array
     * holding one string yields a list of two.
     */
    public static ArrayList<NoticeListInfo> parse(JSONArray noticeArray) {
        int size = 0;
        if (noticeArray != null) {
            size = noticeArray.length();
        }
        if (size == 0) {
            return null;
        }
        ArrayList<NoticeListInfo> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            NoticeListInfo noticeInfo = buildNoticeList(noticeArray.optJSONObject(i));
            if (noticeInfo != null) {
                list.add(noticeInfo);
            }
        }
        return list;
    }

    /**
     * Missing keys fall back to the org.json defaults: 0 for the id and the time, and optString's
     * default for the content.
     */
    private static NoticeListInfo buildNoticeList(JSONObject json) {
        if (json == null) {
            return null;
        }
        NoticeListInfo noticeList = new NoticeListInfo();
        noticeList.noticeId = json.optLong("id");
        noticeList.content = json.optString("content");
        noticeList.noticeTime = json.optLong("modifyTime");

        return noticeList;
    }

    public NoticeListInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.noticeId);
        dest.writeString(this.content);
        dest.writeLong(this.noticeTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes (long, string, long); changing only one side
     * would shift every later value.
     */
    public NoticeListInfo(Parcel in){
        this.noticeId = in.readLong();
        this.content = in.readString();
        this.noticeTime = in.readLong();
    }

}
