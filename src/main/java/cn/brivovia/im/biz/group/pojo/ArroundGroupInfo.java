/*
 * Holds one nearby group (id, name, avatar, member count, game and distance) and moves it between
 * JSON and the Parcel format. praseArroundGroupInfoList builds instances from a response's
 * "aroundList" array by writing the private fields directly. writeToParcel and the Parcel
 * constructor carry the same seven fields in one fixed order, and CREATOR is the entry point
 * Android uses to rebuild them.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArroundGroupInfoCreator;

/**
 * 附近的群对象
 */
public class ArroundGroupInfo implements Parcelable {

    private int id;

    private String name;

    private String avatar;

    private int totalMember;

    private int gameId;

    private String gameName;

    /** 距离 */
    private int distance;

    /**
     * Used by the JSON parser, which fills the fields after construction.
     */
    public ArroundGroupInfo() {
    }

    /**
     * Entry point for ArroundGroupInfoCreator; the creator argument is ignored.
     */
    public ArroundGroupInfo(Parcel in, ArroundGroupInfoCreator creator) {
        // The order is int, string, string, int, int, string, int; any change here must also be
        // made in writeToParcel, or every later field is read from the wrong position.
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.totalMember = in.readInt();
        this.gameId = in.readInt();
        this.gameName = in.readString();
        this.distance = in.readInt();
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<ArroundGroupInfo> CREATOR = new ArroundGroupInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.totalMember);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
        dest.writeInt(this.distance);
    }

    /**
     * Reads the "aroundList" array. Returns null when that key is absent and an empty list when
     * the array is empty.
     */
    public static ArrayList<ArroundGroupInfo> praseArroundGroupInfoList(JSONObject data) {
        JSONArray list = data.optJSONArray("aroundList");
        if (list == null) {
            return null;
        }
        ArrayList<ArroundGroupInfo> groupList = new ArrayList<ArroundGroupInfo>();
        for (int i = 0; i < list.length(); i++) {
            // optJSONObject returns null for an element that is not an object, so such an element
            // is skipped rather than added.
            JSONObject jsonObject = list.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            ArroundGroupInfo group = new ArroundGroupInfo();
            // Missing keys fall back to 0 or "", so a partial entry still yields a group; for
            // example {"aroundList":[{"id":5},3]} gives one group with id 5, empty strings and
            // zero counts.
            group.id = jsonObject.optInt("id");
            group.name = jsonObject.optString("name");
            group.avatar = jsonObject.optString("avatar");
            group.totalMember = jsonObject.optInt("totalMember");
            group.gameId = jsonObject.optInt("gameId");
            group.gameName = jsonObject.optString("gameName");
            group.distance = jsonObject.optInt("distance");
            groupList.add(group);
        }
        return groupList;
    }
}
