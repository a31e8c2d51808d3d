/*
 * Models the new-game-expectation section as a list of Game objects plus a server time. parse
 * fills only the game list and leaves currTime for the caller. parseGames is package-visible so
 * OpenServer reuses the same block.data.list walk. Parceling writes the games and then currTime.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新游期待：游戏列表和服务器时间
 */
public class NewGameExpect implements Parcelable {
    public List<Game> games;
    /** Server time of the section, set by HomePageData. */
    public String currTime;

    /**
     * Null when the block is absent; games is null when its list is empty.
     */
    public static NewGameExpect parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        NewGameExpect section = new NewGameExpect();
        section.games = parseGames(jsonObject);
        return section;
    }

    /** The games of block.data.list; null when there are none. */
    static List<Game> parseGames(JSONObject block) {
        // block must not be null here: parse checks it, and any other caller has to do the same
        // before calling.
        JSONObject data = block.optJSONObject("data");
        JSONArray list = data != null ? data.optJSONArray("list") : null;
        if (list == null || list.length() == 0) {
            return null;
        }
        List<Game> games = new ArrayList<>(list.length());
        for (int i = 0; i < list.length(); i++) {
            // Entries for which Game.parse returns null are dropped, so a non-empty JSON list can
            // still produce an empty, non-null result.
            Game game = Game.parse(list.optJSONObject(i));
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    public static final Creator<NewGameExpect> CREATOR = new Creator<NewGameExpect>() {
        public NewGameExpect createFromParcel(Parcel source) {
            return new NewGameExpect(source);
        }

        public NewGameExpect[] newArray(int size) {
            return new NewGameExpect[size];
        }
    };

    public NewGameExpect() {
    }

    private NewGameExpect(Parcel source) {
        // A fresh list is always created before reading, so games is non-null after unparceling
        // even when it was null before parceling.
        games = new ArrayList<>();
        source.readTypedList(games, Game.CREATOR);
        currTime = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(games);
        dest.writeString(currTime);
    }
}
