/*
 * Background job that stamps the current time as lastDismissTime and sets ext2 to "1" on the
 * stored config keyed by game id and package name. It skips the write when windowInfo is null or
 * the config is missing.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;

final class MarkShownTask implements Runnable {

    final NavigateWindow owner;

    MarkShownTask(NavigateWindow navigateWindow) {
        owner = navigateWindow;
    }

    @Override
    public void run() {
        FloatWindowConfigDao dao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
        if (owner.windowInfo != null) {
            String key = FloatWindowService.buildKey(String.valueOf(owner.windowInfo.gameId)
                    , owner.windowInfo.pkgName);
            FloatWindowConfig windowConfig = dao.queryByKey(key);
            if (windowConfig != null) {
                windowConfig.lastDismissTime = System.currentTimeMillis();
                windowConfig.ext2 = "1";
                dao.update(windowConfig);
            }
        }
    }
}
