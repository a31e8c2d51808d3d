/*
 * Parses a 2501 recommendation response on a pool thread into DownloadState.recommendData, keeping
 * only games for which ApkInfoParser.checkInstalledVersion returns 1. It then sets requestFree
 * back to true, also when the response holds no games.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.recommend.RecommendData;

import java.util.ArrayList;

final class RecommendResolveTask implements Runnable {
    final DownloadState owner;
    final Bundle bundle;

    RecommendResolveTask(DownloadState owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        Logger.log("%s start resolveing recommend data", "App#");

        bundle.setClassLoader(RecommendData.class.getClassLoader());

        RecommendData strategyData = bundle.getParcelable("list");
        if (strategyData != null && strategyData.games != null && strategyData.games.size() > 0) {
            owner.recommendData = new RecommendData();
            owner.recommendData.adpId = strategyData.adpId;
            owner.recommendData.games = new ArrayList<Game>(6);
            int count = strategyData.games.size();

            // The size check allows at most six games: with ten candidates of which eight pass,
            // the loop stops right after the sixth is added.
            for (int i = 0; i < count && owner.recommendData.games.size() <= 5; i++) {
                Game item = strategyData.games.get(i);
                if (item != null) {
                    int localStatus = ApkInfoParser.checkInstalledVersion(BrivoViaClientApplication.getInstance().getPackageManager(), item.getPackageName(), item.getVersionCode());
                    if (localStatus == 1) {
                        owner.recommendData.games.add(item);
                    }
                }
            }
            // A list with fewer than four games is discarded, so three passing games leave
            // recommendData null.
            if (owner.recommendData.games == null || owner.recommendData.games.size() < 4) {
                owner.recommendData = null;
            }
        }
        owner.requestFree = true;
        Logger.log("%s finish resolveing recommend data", "App#");
    }
}
