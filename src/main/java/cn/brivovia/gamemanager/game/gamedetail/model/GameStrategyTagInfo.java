/*
 * Turns JSON entries into strategy entry tabs for a game, each with a display name, target URL,
 * type and enabled flag. The array parse runs the object parse on each element and keeps only
 * enabled results. The object parse picks the name and URL by strategyType, and for types 1 and 3
 * it builds a default page URL under the app's file base when the JSON has no url key. Only
 * tagName and url are written to and read from a parcel.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppNavigator;
import unnamed.GameStrategyTagInfoCreator;

/**
 * 游戏攻略的入口栏目
 */
public class GameStrategyTagInfo implements Parcelable {

    public static final Creator<GameStrategyTagInfo> CREATOR = new GameStrategyTagInfoCreator();
    public String tagName;
    public String url;
    public int strategyType;
    public boolean isEnable;

    public GameStrategyTagInfo() {

    }

    public GameStrategyTagInfo(Parcel in) {
        tagName = in.readString();
        url = in.readString();

    }

    /**
     * Returns null only for a null object. An unknown strategyType still yields an object with the
     * parsed type and flag, but with a null tagName and url.
     */
    public static GameStrategyTagInfo parse(JSONObject jsonObject, int gameId, String gameName) {
        if (jsonObject == null) {
            return null;
        }
        GameStrategyTagInfo tagInfo = new GameStrategyTagInfo();
        int strategyTypeLocal = jsonObject.optInt("strategyType");
        // Base used for the default guide and reference page URLs below.
        String urlNavigationBase = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance());
        tagInfo.isEnable = jsonObject.optBoolean("enable");
        tagInfo.strategyType = strategyTypeLocal;
        if (strategyTypeLocal == 1) {
            tagInfo.tagName = "\u8fdb\u9636\u653b\u7565";
            // The built URL is used only when the url key is absent. For example, gameId 42 gives
            // the base plus "/game/guide.html?gameId=42&gameName=" followed by gameName exactly as
            // given.
            tagInfo.url = jsonObject.optString("url", urlNavigationBase + "/game/guide.html?gameId=" + gameId + "&gameName=" + gameName);
        } else if (strategyTypeLocal == 2) {
            tagInfo.tagName = "\u6570\u636e\u5e93";
            tagInfo.url = jsonObject.optString("url");
            // Type 2 has no default URL, so a missing or empty url disables the tag, and the array
            // parse then drops it.
            if (TextUtils.isEmpty(tagInfo.url)) {
                tagInfo.isEnable = false;
            }
        } else if (strategyTypeLocal == 3) {
            tagInfo.tagName = "\u65b0\u624b\u653b\u7565";
            // Same fallback rule as type 1, pointing at the reference page.
            tagInfo.url = jsonObject.optString("url", urlNavigationBase + "/game/reference.html?gameId=" + gameId + "&gameName=" + gameName);
        }
        return tagInfo;
    }

    public static ArrayList<GameStrategyTagInfo> parse(JSONArray jsonArray, int gameId, String gameName) {
        // Null or empty input returns null, but an array whose entries are all disabled or
        // non-objects returns an empty list.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        ArrayList<GameStrategyTagInfo> list = new ArrayList();
        GameStrategyTagInfo tagInfo;
        for (int i = 0; i < jsonArray.length(); i++) {
            tagInfo = parse(jsonArray.optJSONObject(i), gameId, gameName);
            if (tagInfo != null && tagInfo.isEnable) {
                list.add(tagInfo);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeString(url);
    }
}
