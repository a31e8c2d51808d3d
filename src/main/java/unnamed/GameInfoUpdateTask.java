/*
 * Runs updateGameInfoJsonCollection for one key and JSON object, with the flag set to true, while
 * holding the manager's UPDATE_GAME_INFO_JSON_LOCK, so updates made through this task run one at a
 * time.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;

import org.json.JSONObject;

public final class GameInfoUpdateTask implements Runnable {
    final InstalledGamesManager instance;
    final String gameType;
    final JSONObject gameInfoJsonObject;

    public GameInfoUpdateTask(InstalledGamesManager instance, String gameType, JSONObject jsonObject) {
        this.instance = instance;
        this.gameType = gameType;
        this.gameInfoJsonObject = jsonObject;
    }

    @Override
    public final void run() {
        this.instance.UPDATE_GAME_INFO_JSON_LOCK.lock();
        try {
            this.instance.updateGameInfoJsonCollection(this.gameType, this.gameInfoJsonObject, true);
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            // The unlock is in finally so an exception cannot leave the lock held.
            this.instance.UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }
    }
}
