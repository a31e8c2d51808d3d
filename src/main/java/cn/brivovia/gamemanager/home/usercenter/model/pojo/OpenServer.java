/*
 * Mirrors NewGameExpect for the open-server section. parse reuses NewGameExpect.parseGames for the
 * game list and leaves currTime for the caller. Parceling writes the games and then currTime.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 最新开服：游戏列表和服务器时间
 */
public class OpenServer implements Parcelable {
    public List<Game> games;
    /** Server time of the section, set by HomePageData. */
    public String currTime;

    /**
     * Null when the block is absent; games is null when its list is empty.
     */
    public static OpenServer parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        OpenServer section = new OpenServer();
        // Reached only with a non-null block, which the data lookup inside parseGames requires.
        section.games = NewGameExpect.parseGames(jsonObject);
        return section;
    }

    public static final Creator<OpenServer> CREATOR = new Creator<OpenServer>() {
        public OpenServer createFromParcel(Parcel source) {
            return new OpenServer(source);
        }

        public OpenServer[] newArray(int size) {
            return new OpenServer[size];
        }
    };

    public OpenServer() {
    }

    private OpenServer(Parcel source) {
        // The list is created before reading, so games is non-null after unparceling even if it
        // was null when written.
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
        // Order must match the Parcel constructor: games first, then currTime.
        dest.writeTypedList(games);
        dest.writeString(currTime);
    }
}
