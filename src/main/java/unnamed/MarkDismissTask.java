/*
 * Background job that stamps the current time as lastDismissTime and sets ext2 to "0" on the
 * stored config. The config is keyed by the owner's game id and package name and reached through
 * the DockAnimationListener. Nothing is written when windowInfo is null or no config exists for
 * the key.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;

final class MarkDismissTask implements Runnable {

    final NavigateWindow.DockAnimationListener binding;

    MarkDismissTask(NavigateWindow.DockAnimationListener animationListener) {
        binding = animationListener;
    }

    @Override
    public void run() {
        FloatWindowConfigDao dao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
        if (binding.owner.windowInfo != null) {
            String key = FloatWindowService.buildKey(String.valueOf(binding.owner.windowInfo.gameId)
                    , binding.owner.windowInfo.pkgName);
            FloatWindowConfig windowConfig = dao.queryByKey(key);
            if (windowConfig != null) {
                windowConfig.lastDismissTime = System.currentTimeMillis();
                windowConfig.ext2 = "0";
                dao.update(windowConfig);
            }
        }
    }
}
