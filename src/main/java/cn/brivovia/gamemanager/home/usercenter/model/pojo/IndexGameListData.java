/*
 * Turns a JSON section holding data.list into a list of download-button item wrappers plus one
 * exposure stat per item, and moves both through a Parcel. The short parse overloads fill in
 * defaults for the full one. The full parse calls parseGameList, wraps each game with a show stat,
 * attaches follow state per item, and attaches download records for the whole list. Subclasses
 * reuse it by copying the two lists from a parse result.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdManager;

/**
 * 列表类型的数据
 */
public class IndexGameListData implements Parcelable {

    public ArrayList<DownLoadItemDataWrapper> dataWrapperList;
    public ArrayList<ExposureStat> exposureStats;

    public static IndexGameListData parse(JSONObject jsonObj) {
        // A cap of 0 means no limit on the number of games.
        return parse(jsonObj, 0);
    }

    public static IndexGameListData parse(JSONObject jsonObj, int maxGameCount) {
        // Defaults: stat position sy, games keep their own adpId, and download records are
        // attached.
        return parse(jsonObj, maxGameCount, "sy", false, true);
    }

    /**
     * Both lists are always created, so the result is never null and an absent section gives two
     * empty lists. Each item's exposure stat is built from the stat stored on its wrapper, which
     * keeps the two lists the same length and order.
     */
    public static IndexGameListData parse(JSONObject jsonObj, int maxGameCount, String statPosition, boolean bindAdpId, boolean needAdm) {
        IndexGameListData data = new IndexGameListData();
        data.dataWrapperList = new ArrayList<>();
        data.exposureStats = new ArrayList<>();

        List<Game> gameList = parseGameList(jsonObj, maxGameCount, bindAdpId);

        if (gameList != null) {
            for (Game game : gameList) {
                if (game == null) {
                    continue;
                }
                DownLoadItemDataWrapper item = DownLoadItemDataWrapper.wrapper(game,
                        Stat.create(game, "ad_show", statPosition));
                AdManager.attachFollowState(item);
                data.dataWrapperList.add(item);

                data.exposureStats.add(ExposureStat.create(item.getGameStat()));
            }

            // Download records are attached after the loop, once for the whole list, and only when
            // needAdm is set.
            if (needAdm) {
                AdManager.attachDownloadRecords(data.dataWrapperList);
            }
        }

        return data;
    }

    /**
     * Only the first game of data.list is read; adpId defaults to 0 through optInt.
     */
    public static Game parseGame(JSONObject jsonObj) {
        Game game = null;
        if (jsonObj != null) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    JSONObject gameObj = list.optJSONObject(0);
                    game = Game.parse(gameObj);
                    if (game != null) {
                        game.setAdpId(data.optInt("adpId"));
                    }
                }
            }
        }
        return game;
    }

    private static List<Game> parseGameList(JSONObject jsonObj, int maxGameCount, boolean bindAdpId) {
        List<Game> gameList = null;
        if (jsonObj != null) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() != 0) {
                    int len = list.length();
                    // Caps the count before reading: 8 entries with maxGameCount 5 read indices 0
                    // to 4. Entries rejected by Game.parse are not replaced, so fewer games than
                    // the cap can come back.
                    if (maxGameCount > 0 && len > maxGameCount) {
                        len = maxGameCount;
                    }
                    gameList = new ArrayList<>(len);
                    int adpId = 0;
                    if (bindAdpId) {
                        adpId = data.optInt("adpId", 0);
                    }
                    for (int i = 0; i < len; i++) {
                        JSONObject opt = list.optJSONObject(i);
                        Game game = Game.parse(opt);
                        if (game != null) {
                            // An adpId of 0 or below, including every case where bindAdpId is
                            // false, leaves the game's own adpId untouched.
                            if (adpId > 0) {
                                game.setAdpId(adpId);
                            }
                            gameList.add(game);
                        }
                    }
                }
            }
        }
        return gameList;
    }


    public static final Creator<IndexGameListData> CREATOR = new Creator<IndexGameListData>() {
        public IndexGameListData createFromParcel(Parcel source) {
            return new IndexGameListData(source);
        }

        public IndexGameListData[] newArray(int size) {
            return new IndexGameListData[size];
        }
    };

    public IndexGameListData() {

    }

    public IndexGameListData(Parcel source) {
        dataWrapperList = source.createTypedArrayList(DownLoadItemDataWrapper.CREATOR);
        exposureStats = source.createTypedArrayList(ExposureStat.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dataWrapperList);
        dest.writeTypedList(exposureStats);
    }
}
