/*
 * Parses the followed-games module and compares lists by value.
 */
package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center's followed-games module: the games the server lists for the user.
 */
public class InterestedGameList {
    public ArrayList<InterestedGame> interestedGames;

    /**
     * Null for a missing module or an unsuccessful response; otherwise the games of data.list.
     */
    public static InterestedGameList parse(JSONObject moduleJson) {
        if (moduleJson != null) {
            // The module is parsed again from its string form to get its success flag and data.
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                InterestedGameList gameList = new InterestedGameList();
                try {
                    // data is turned into a string and parsed again as an object. If that throws,
                    // interestedGames stays null, while an error inside the loop keeps the games
                    // added so far.
                    JSONArray array = new JSONObject(apiResponse.data.toString()).optJSONArray("list");
                    gameList.interestedGames = new ArrayList<>();
                    // A data object without "list" gives an empty list rather than null.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            gameList.interestedGames.add(InterestedGame.parse(array.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return gameList;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InterestedGameList)) return false;
        InterestedGameList other = (InterestedGameList) o;
        // Two instances are equal when their lists are equal or both null; hashCode follows the
        // same rule.
        return interestedGames != null ? interestedGames.equals(other.interestedGames) : other.interestedGames == null;
    }

    @Override
    public int hashCode() {
        return interestedGames != null ? interestedGames.hashCode() : 0;
    }
}
