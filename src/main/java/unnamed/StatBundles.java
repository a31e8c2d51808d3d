/*
 * Builds argument Bundles holding a game id, tab tag, opt string and a StatInfo parcel. One path
 * reads these from a query string or a JSON object, with defaults. The other is a chain of
 * overloads, where each one fills its missing arguments with null and forwards toward
 * createFullStatBundle. That method copies every field into a new StatInfo.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.stat.StatInfo;

import org.json.JSONObject;

public final class StatBundles {

    public static Bundle createBundleFromJsonString(String jsonStr) {
        JSONObject param = AppUtils.parseQueryParams(jsonStr, false);
        return createBundleFromJson(param);
    }

    public static Bundle createBundleFromJson(JSONObject json) {
        // A missing tabTag stays null, while the other string fields read with optString become
        // empty strings.
        String tabTag = json.optString("tabTag", null);
        int gameId = json.optInt("gameId", 0);
        // gameId is used when it is nonzero, and gid otherwise. For example, {gid: 42} gives 42,
        // and 0 means neither key held a number.
        if (gameId == 0) {
            gameId = json.optInt("gid", 0);
        }
        String opt = json.optString("opt");

        String ucid = json.optString("ucid");
        String nickName = json.optString("nickName");

        StatInfo statInfo = new StatInfo();
        // Only a1 has a default, bksy_all, when its key is missing.
        statInfo.a1 = json.optString("a1", "bksy_all");
        statInfo.a2 = json.optString("a2");
        statInfo.a3 = json.optString("a3");
        statInfo.action = json.optString("action");
        statInfo.ada1 = json.optString("ada1");
        statInfo.adPosId = json.optString("adpId");
        statInfo.admId = json.optString("admId");

        // ucid and nickName are put only on this JSON path, and the overload chain leaves them
        // out.
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putString("tabTag", tabTag);
        bundle.putString("opt", opt);

        bundle.putString("ucid", ucid);
        bundle.putString("nickName", nickName);

        bundle.putParcelable("statInfo", statInfo);
        return bundle;
    }

    /**
     * Only the game id is set, and tabTag, opt and every stat field are null.
     */
    public static Bundle createGameBundle(int gameId) {
        return createBasicStatBundle(gameId, null, null, null, null, null);
    }

    public static Bundle createTabBundle(int gameId, String tabTag) {
        return createStatBundleWithOpt(gameId, tabTag, null, null, null, null, null);
    }

    public static Bundle createBasicStatBundle(int gameId, String action, String a1, String a2, String a3, String opt) {
        return createStatBundleWithOpt(gameId, null, action, a1, a2, a3, opt);
    }

    public static Bundle createStatBundleWithOpt(int gameId, String tabTag, String action, String a1, String a2, String a3, String opt) {
        return createFullStatBundle(gameId, tabTag, action, a1, a2, a3, null, null, null, opt);
    }

    /**
     * Unlike the JSON path, a1 gets no default here, so a null a1 stays null.
     */
    public static Bundle createFullStatBundle(int gameId, String tabTag, String action, String a1, String a2, String a3, String ada1, String adPosId, String admId, String opt) {
        StatInfo statInfo = new StatInfo();
        statInfo.action = action;
        statInfo.a1 = a1;
        statInfo.a2 = a2;
        statInfo.a3 = a3;
        statInfo.ada1 = ada1;
        statInfo.adPosId = adPosId;
        statInfo.admId = admId;

        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putString("tabTag", tabTag);
        bundle.putString("opt", opt);
        bundle.putParcelable("statInfo", statInfo);
        return bundle;
    }
}
