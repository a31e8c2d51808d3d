/*
 * Holds slot and scene ids plus a list of games wrapped as download-button items. parse reads all
 * three from a response's data object and wraps each game that parses. The parcel carries the two
 * ids and then the wrapper list via DownLoadItemDataWrapper.CREATOR, and the Parcel constructor
 * reads them back in that same order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LikeGameInfoCreator;

/**
 * 猜你喜欢的信息
 */
public class LikeGameInfo implements Parcelable {

    public String slotId;

    public String sceneId;

    /**
     * Initialised so parse can add items without a check; the Parcel constructor replaces this
     * list with the one it reads.
     */
    public ArrayList<DownLoadItemDataWrapper> dataWrapperList = new ArrayList<>();

    public LikeGameInfo() {

    }

    public static final Creator<LikeGameInfo> CREATOR = new LikeGameInfoCreator();

    public LikeGameInfo(Parcel in) {
        slotId = in.readString();
        sceneId = in.readString();
        dataWrapperList = in.createTypedArrayList(DownLoadItemDataWrapper.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slotId);
        dest.writeString(this.sceneId);
        dest.writeTypedList(this.dataWrapperList);
    }

    /**
     * 依次解析:data/slotId/sceneId/gameList
     */
    public static LikeGameInfo parse(JSONObject jsonObject) {
        // A missing data object or gameList array returns null. An empty gameList still returns an
        // object, with an empty list.
        if (jsonObject == null || jsonObject.optJSONObject("data") == null || jsonObject.optJSONObject("data").optJSONArray("gameList") == null) {
            return null;
        }
        LikeGameInfo likeGameInfo = new LikeGameInfo();
        likeGameInfo.slotId = jsonObject.optJSONObject("data").optString("slotId");
        likeGameInfo.sceneId = jsonObject.optJSONObject("data").optString("sceneId");
        Game game;
        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("gameList");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries for which Game.parse returns null are skipped, so the list can be shorter
            // than gameList.
            game = Game.parse(jsonArray.optJSONObject(i));
            if (game != null) {
                likeGameInfo.dataWrapperList.add(DownLoadItemDataWrapper.wrapper(game));
            }
        }
        return likeGameInfo;
    }
}
