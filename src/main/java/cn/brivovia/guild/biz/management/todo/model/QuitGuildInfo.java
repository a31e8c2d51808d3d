/*
 * Holds one guild-leave record: a time, a type code and a logo URL. It is parsed from a JSON array
 * and carried as a Parcelable. Writing and reading follow the same order: long, int, string.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.QuitGuildInfoCreator;

public class QuitGuildInfo implements Parcelable {

    public static final Creator<QuitGuildInfo> CREATOR = new QuitGuildInfoCreator();

    public long quitTime;
    public int quitType;
    public String logoUrl;

    public QuitGuildInfo() {}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(quitTime);
        dest.writeInt(quitType);
        dest.writeString(logoUrl);
    }

    /**
     * Callers must handle null, which is returned for a null or zero-length array. For three
     * entries where one is not an object, the list holds two.
     */
    public static ArrayList<QuitGuildInfo> parse(JSONArray array) {
        int i;
        int length = array != null ? array.length() : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<QuitGuildInfo> arrayList = new ArrayList<QuitGuildInfo>();
        for (i = 0; i < length; i++) {
            QuitGuildInfo message = buildDataList(array.optJSONObject(i));
            if (message != null) {
                arrayList.add(message);
            }
        }
        return arrayList;
    }

    private static QuitGuildInfo buildDataList(JSONObject jsonData) {
        if (jsonData == null) {
            return null;
        }
        QuitGuildInfo item = new QuitGuildInfo();
        // Following org.json's opt defaults, missing fields become 0 for quitTime and quitType and
        // an empty string for logoUrl.
        item.quitTime = jsonData.optLong("quitTime");
        item.quitType = jsonData.optInt("quitType");
        item.logoUrl = jsonData.optString("logoUrl");
        return item;
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Changing either side alone would shift
     * every field that follows.
     */
    public QuitGuildInfo(Parcel in) {
        this.quitTime = in.readLong();
        this.quitType = in.readInt();
        this.logoUrl = in.readString();
    }
}
