/*
 * Collects the strategy entries shown for one game into a parcelable list. Callers fill
 * gameStrategies through the two JSON setters, which read data.list from a response, and through
 * the database setter, which adds an entry only when the game detail flags a game database.
 * adjustDatas then trims each entry's contentList based on how many entries were gathered, so it
 * belongs after all setters have run. isValidate reports whether anything was added, and
 * parcelling writes and reads only the list, through GameStrategy.CREATOR.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.GameStrategyInfoCreator;

public class GameStrategyInfo implements Parcelable {

    public static final Parcelable.Creator<GameStrategyInfo> CREATOR = new GameStrategyInfoCreator();
    public List<GameStrategy> gameStrategies;

    /**
     * Starts with an empty list so the setters can add to it without a null check.
     */
    public GameStrategyInfo() {
        gameStrategies = new ArrayList<GameStrategy>();
    }

    /**
     * Must read exactly what writeToParcel wrote: one typed list of GameStrategy.
     */
    public GameStrategyInfo(Parcel in) {
        gameStrategies = in.createTypedArrayList(GameStrategy.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(gameStrategies);
    }

    /**
     * 解析用户攻略数据
     */
    public void setUserGuideInfoListByJSONObject(JSONObject jsonObject) {
        // A missing response or data object leaves the list unchanged. Otherwise whatever
        // optJSONArray returns, null included, goes to the parser, and only a non-null result is
        // added.
        if (jsonObject == null || jsonObject.optJSONObject("data") == null) {
            return;
        }
        GameStrategy strategy = GameStrategy.parseUserGuideInfo(jsonObject.optJSONObject("data").optJSONArray("list"));
        if (strategy != null) {
            gameStrategies.add(strategy);
        }
    }

    /**
     * 解析高手必备攻略数据
     */
    public void setAdvancedInfoListByJSONObject(JSONObject jsonObject) {
        // Same guard and flow as the user guide setter, but the advanced parser builds the entry.
        if (jsonObject == null || jsonObject.optJSONObject("data") == null) {
            return;
        }
        GameStrategy strategy = GameStrategy.parseAdvancedInfo(jsonObject.optJSONObject("data").optJSONArray("list"));
        if (strategy != null) {
            gameStrategies.add(strategy);
        }
    }

    /**
     * 保存游戏详情页数据库信息
     */
    public void setGameDataBaseInfo(GameDetail gameDetail) {
        // Only a hasGameDB value of exactly 1 adds the entry; any other value, or a missing detail
        // or status, adds nothing.
        if (gameDetail == null || gameDetail.gameStatus == null || gameDetail.gameStatus.hasGameDB != 1) {
            return;
        }
        // Built locally as type 2, with a fixed icon, title and one content line, instead of being
        // parsed from JSON.
        GameStrategy gameStrategy = new GameStrategy();
        gameStrategy.strategyType = 2;
        gameStrategy.strategyDrawableId = R.drawable.icon_raiders_database;
        gameStrategy.title = "\u6570\u636e\u5e93";
        gameStrategy.contentList.add("\u5927\u795e\u517b\u6210\u79d8\u7c4d");
        gameStrategies.add(gameStrategy);
    }

    public void adjustDatas() {
        // The entry count decides the cap: one entry keeps up to 6 lines, two entries keep up to 3
        // each, and three get one fixed line each. Any other count is left untouched. For example,
        // two entries with 5 and 2 lines end with 3 and 2.
        if (gameStrategies.size() == 1) {
            if (gameStrategies.get(0).contentList.size() > 6) {
                // subList returns a view backed by the old list, and that view becomes the new
                // contentList.
                gameStrategies.get(0).contentList = gameStrategies.get(0).contentList.subList(0, 6);
            }
        } else if (gameStrategies.size() == 2) {
            if (gameStrategies.get(0).contentList.size() > 3) {
                gameStrategies.get(0).contentList = gameStrategies.get(0).contentList.subList(0, 3);
            }
            if (gameStrategies.get(1).contentList.size() > 3) {
                gameStrategies.get(1).contentList = gameStrategies.get(1).contentList.subList(0, 3);
            }
        } else if (gameStrategies.size() == 3) {
            //如果三个攻略都存在，每个攻略只显示一行固定内容
            gameStrategies.get(0).contentList.clear();
            // The fixed lines are assigned by position, so which text each entry gets depends on
            // the order in which the setters ran.
            gameStrategies.get(0).contentList.add("\u6e38\u620f\u8f7b\u677e\u5165\u95e8");
            gameStrategies.get(1).contentList.clear();
            gameStrategies.get(1).contentList.add("\u9ad8\u624b\u5fc5\u5907\u5b9d\u5178");
            gameStrategies.get(2).contentList.clear();
            gameStrategies.get(2).contentList.add("\u5927\u795e\u517b\u6210\u79d8\u7c4d");
        }
    }

    /**
     * True once any setter has added an entry.
     */
    public boolean isValidate() {
        return gameStrategies.size() > 0;
    }
}
