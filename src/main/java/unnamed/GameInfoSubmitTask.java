/*
 * Copies one download item's game id and package name into a single-element GameInfo list and
 * hands it to GameRequestHelper.checkFloatWindowConfig when run.
 */
package unnamed;

import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;

final class GameInfoSubmitTask implements Runnable {
    final DownLoadItemDataWrapper item;

    GameInfoSubmitTask(DownLoadItemDataWrapper item) {
        this.item = item;
    }

    public final void run() {
        ArrayList<GameInfo> gameInfos = new ArrayList();
        GameInfo gameInfo = new GameInfo();
        gameInfo.gameId = this.item.getGameId();
        gameInfo.pkgName = this.item.getPkgName();
        gameInfos.add(gameInfo);
        GameRequestHelper.checkFloatWindowConfig(gameInfos);
    }
}
