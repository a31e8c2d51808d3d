/*
 * One entry of the user's game list, backed by either an installed game or a followed game. When
 * both are set, the installed one wins. getGameId and getGameName apply that precedence, and
 * compareTo sorts entries by compareSortTime, newest first.
 */
package cn.brivovia.gamemanager.game.mygame;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

/**
 * 我的游戏列表中的一项：已安装的游戏（installedGameInfo）或关注的游戏（interestedGame）。
 * 按 compareSortTime 从新到旧排序。
 */
public class MyGameItem implements Comparable<MyGameItem> {

    public InstalledGameInfo installedGameInfo;

    public InterestedGame interestedGame;

    public GameExtraInfo gameExtraInfo;

    /** 显示用的名称，第一次显示时从 installedGameInfo 取 */
    public String appName;

    public long lastPlayTime;

    public boolean isNewGame;

    /** 排序时间：已安装取最后更新与最后游戏中较晚者，关注取关注时间 */
    public long compareSortTime;

    /**
     * The installed game's id, else the followed game's id, else -1.
     */
    public int getGameId() {
        if (installedGameInfo != null) {
            return installedGameInfo.gameId;
        }
        return interestedGame != null ? interestedGame.gameId : -1;
    }

    public String getGameName() {
        if (installedGameInfo != null) {
            return installedGameInfo.gameName;
        }
        return interestedGame != null ? interestedGame.gameName : null;
    }

    @Override
    public int compareTo(MyGameItem another) {
        // Newer first: 200 against 100 gives -1, so the item with 200 sorts ahead; equal times
        // give 0.
        return compareSortTime > another.compareSortTime ? -1 : (compareSortTime == another.compareSortTime ? 0 : 1);
    }
}
