/*
 * Combines the hot-game picture banner and the hot-game icon list into one Parcelable. parse
 * builds it from two JSON sections, and the Parcel constructor and writeToParcel move it as
 * pictures first, then the game list.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import unnamed.HotGameCreator;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门游戏
 */
public class HotGame implements Parcelable {
    public List<Game> games;
    public AdTextPic hotGamePics;

    /**
     * Returns null only when both sections are missing. If either section exists an object is
     * made, and the part from the missing section stays null. An icon section with no list, or an
     * empty list, also leaves games null.
     */
    public static HotGame parse(JSONObject picsJsonObject, JSONObject iconsJsonObject) {
        HotGame hotGame = null;
        if (picsJsonObject != null || iconsJsonObject != null) {
            hotGame = new HotGame();
            if (picsJsonObject != null) {
                hotGame.hotGamePics = AdTextPic.parse(picsJsonObject);
            }
            if (iconsJsonObject != null) {
                JSONObject data = iconsJsonObject.optJSONObject("data");
                if (data != null) {
                    // Every parsed game from this section gets the same adpId. When the key is
                    // absent the value is -1, and that value is still set on each game.
                    int adpId = data.optInt("adpId", -1);
                    JSONArray list = data.optJSONArray("list");
                    if (list != null && list.length() > 0) {
                        int len = list.length();
                        hotGame.games = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject opt = list.optJSONObject(i);
                            Game game = Game.parse(opt);
                            if (game != null) {
                                game.setAdpId(adpId);
                                hotGame.games.add(game);
                            }
                        }
                    }
                }
            }
        }
        return hotGame;
    }

    public static final Creator<HotGame> CREATOR = new Creator<HotGame>() {
        public HotGame createFromParcel(Parcel source) {
            return new HotGame(source);
        }

        public HotGame[] newArray(int size) {
            return new HotGame[size];
        }
    };

    public HotGame() {
    }

    public HotGame(Parcel source, HotGameCreator creator) {
        this(source);
    }

    /**
     * Order must match writeToParcel: pictures first, then the typed game list, read with
     * Game.CREATOR into a list created here.
     */
    private HotGame(Parcel source) {
        hotGamePics = source.readParcelable(AdTextPic.class.getClassLoader());
        games = new ArrayList<>();
        source.readTypedList(games, Game.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hotGamePics, flags);
        dest.writeTypedList(games);
    }
}
