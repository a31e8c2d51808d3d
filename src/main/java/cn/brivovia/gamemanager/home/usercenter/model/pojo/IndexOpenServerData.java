/*
 * Extends the shared game-list model with the server's current time for the open-server section.
 * parse builds the list with IndexGameListData.parse using argument 5, moves its wrapper list and
 * exposure stats into a new instance, and reads the time from a separate server-info object.
 * Parceling appends currTime after the superclass fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.IndexOpenServerDataCreator;

/**
 * 最新开服：游戏列表和服务器时间
 */
public class IndexOpenServerData extends IndexGameListData {

    /** 服务器时间（"currTime"），缺省为 null */
    public String currTime;

    /**
     * Like the other game lists, never returns null.
     */
    public static IndexOpenServerData parse(JSONObject gameList, JSONObject serverInfo) {
        IndexOpenServerData data = new IndexOpenServerData();
        // A temporary base instance is built first because IndexGameListData.parse returns the
        // base type; its fields are then copied across.
        IndexGameListData temp = IndexGameListData.parse(gameList, 5);
        data.dataWrapperList = temp.dataWrapperList;
        data.exposureStats = temp.exposureStats;
        data.currTime = parseServerTime(serverInfo);
        return data;
    }

    /**
     * Returns null when either level is missing; "" when "data" has no "currTime".
     */
    static String parseServerTime(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                return data.optString("currTime");
            }
        }
        return null;
    }

    public static final Parcelable.Creator<IndexOpenServerData> CREATOR = new IndexOpenServerDataCreator();

    public IndexOpenServerData() {
    }

    public IndexOpenServerData(Parcel source) {
        super(source);
        // Read after super(source) because writeToParcel writes currTime after the superclass
        // fields.
        currTime = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(currTime);
    }
}
