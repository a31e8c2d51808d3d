/*
 * Holds one recommendation slot, an ad-position id and its games, built from JSON by parse or
 * passed as a Parcelable. The parcel layout is the int id followed by a typed Game list, and the
 * private constructor reads them back in that order. parse copies the slot's adpId onto each
 * game's ad data, so every parsed game carries the slot it came from.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RecommendDataCreator;

public class RecommendData implements Parcelable {
    public int adpId;
    public List<Game> games;

    public static final Creator<RecommendData> CREATOR = new RecommendDataCreator();

    public RecommendData() {
    }

    // 供CREATOR调用
    public RecommendData(Parcel in, RecommendDataCreator creator) {
        this(in);
    }

    private RecommendData (Parcel in) {
        adpId = in.readInt();
        // Reading from a parcel always yields a non-null list, whereas parse leaves games null
        // when "list" is missing or empty.
        games = new ArrayList<Game>();
        in.readTypedList(games, Game.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adpId);
        dest.writeTypedList(games);
    }

    /**
     * After clear, games is null and adpId is 0, the same state as a freshly constructed object.
     */
    public void clear() {
        if (games != null) {
            games.clear();
            games = null;
        }
        this.adpId = 0;
    }

    public static RecommendData parse(JSONObject object) {
        if (null == object) {
            return null;
        }
        RecommendData recommendData = new RecommendData();
        // optInt yields 0 when "adpId" is absent.
        recommendData.adpId = object.optInt("adpId");
        JSONArray items = object.optJSONArray("list");
        if (null != items && items.length() > 0) {
            recommendData.games = new ArrayList<Game>();
            int size = items.length();
            for (int i = 0; i < size; i++) {
                Game game = Game.parse(items.optJSONObject(i));
                // Items that Game.parse turns into null are skipped. Three JSON entries with one
                // unparsable, for example, give two games.
                if (game != null) {
                    if (null != game.adm) {
                        game.adm.adpId = recommendData.adpId;
                    }
                    recommendData.games.add(game);
                }
            }
        }
        return recommendData;
    }
};
