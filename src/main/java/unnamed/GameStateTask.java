/*
 * Reads the reply to a combined request that asked for both a game list and game extra info, and
 * splits it into two lists. The combined data holds one sub-reply per request type, keyed by the
 * type number minus one. Each static parser takes its key, wraps that entry in a new ApiResponse
 * and reads its "list" only if that sub-reply succeeded. The result state, with code and message,
 * is put in the Bundle in every case, even when the call failed or parsing threw.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.library.network.net.model.ResultState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameStateTask extends UserCenterOperation {
    @Override
    protected final Bundle parseUserCenterBundle(ApiResponse response) {
        Bundle bundle = new Bundle();
        ResultState resultState = new ResultState();
        resultState.code = response.getCode();
        resultState.msg = response.getMessage();
        if (response.isSuccess()) {
            try {
                JSONObject combined = new JSONObject(response.data.toString());
                // parseGameList runs first, so its list is stored before the extra-info parse can
                // fail.
                bundle.putParcelableArrayList("result_game_list", parseGameList(combined));
                bundle.putParcelableArrayList("result_game_status", parseGameExtraInfos(combined));
            } catch (JSONException e) {
            }
        }
        bundle.putParcelable("result_state_info", resultState);
        return bundle;
    }

    public static ArrayList<GameExtraInfo> parseGameExtraInfos(JSONObject combined) throws JSONException {
        ArrayList<GameExtraInfo> arrayList = new ArrayList<>();
        // Keys are zero-based strings; for example, a type value of 3 is looked up as "2".
        JSONObject entry = combined.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_EXTRA_INFO - 1));
        if (entry != null) {
            ApiResponse apiResponse = new ApiResponse(entry.toString());
            // A failed or missing sub-reply gives an empty list, not an error.
            if (apiResponse.isSuccess()) {
                JSONArray listArray = new JSONObject(apiResponse.data.toString()).optJSONArray("list");
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        // No null check here, unlike parseGameList, so whatever
                        // GameExtraInfo.parse returns is added.
                        arrayList.add(GameExtraInfo.parse(listArray.optJSONObject(i)));
                    }
                }
            }
        }
        return arrayList;
    }

    public static ArrayList<Game> parseGameList(JSONObject combined) throws JSONException {
        ArrayList<Game> arrayList = new ArrayList<>();
        // Uses the same type-minus-one key scheme as parseGameExtraInfos.
        JSONObject entry = combined.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_LIST - 1));
        if (entry != null) {
            ApiResponse apiResponse = new ApiResponse(entry.toString());
            if (apiResponse.isSuccess()) {
                JSONArray listArray = new JSONObject(apiResponse.data.toString()).optJSONArray("list");
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        Game game = Game.parse(listArray.optJSONObject(i));
                        if (game != null) {
                            arrayList.add(game);
                        }
                    }
                }
            }
        }
        return arrayList;
    }
}
