/*
 * Background job that copies the owner's lastPosition into the stored config keyed by game id and
 * package name, if one exists. owner.windowInfo must be set when it runs, because it is read
 * without a null check.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;

final class SavePositionTask implements Runnable {

    final NavigateWindow owner;

    SavePositionTask(NavigateWindow navigateWindow) {
        owner = navigateWindow;
    }

    @Override
    public void run() {
        FloatWindowConfigDao windowConfigDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
        FloatWindowConfig windowConfig = windowConfigDao.queryByKey(FloatWindowService.buildKey(String.valueOf(owner.windowInfo.gameId), owner.windowInfo.pkgName));
        if (windowConfig != null) {
            windowConfig.lastPosition = owner.lastPosition;
            windowConfigDao.update(windowConfig);
        }
    }
}
