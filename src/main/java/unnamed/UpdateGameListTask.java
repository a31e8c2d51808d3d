/*
 * Receives the games found by GameIdByPkgResultHandler. When the list is non-empty and the
 * is_start_task string resource is not "true" (case ignored), it passes them to
 * checkFloatWindowConfig.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;

import jiuyou.gx.R;

final class UpdateGameListTask implements Runnable {
    final GameIdByPkgResultHandler owner;
    final ArrayList gameList;

    UpdateGameListTask(GameIdByPkgResultHandler owner, ArrayList gameList) {
        this.owner = owner;
        this.gameList = gameList;
    }

    @Override
    public final void run() {
        if (this.gameList.size() > 0) {
            if (!"true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.is_start_task))) {
                GameRequestHelper.checkFloatWindowConfig(this.gameList);
            }
        }
    }
}
