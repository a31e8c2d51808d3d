/*
 * Runs once to update the floating-window config stored under the key built from the current game
 * id and package name, then show the transparent float window. When ext3 was empty or "0" it is
 * set to "1" and the tip window is shown first. In every case where a config exists, ext2 is set
 * to "0" and the row is stored again.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;

final class ConfigResetTask implements Runnable {
    final FloatCloseWindow window;

    ConfigResetTask(FloatCloseWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        FloatWindowConfigDao dao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
        FloatWindowConfig config = dao.queryByKey(FloatWindowService
                .buildKey(FloatWindowService.getGameId(),
                        FloatWindowService.getPkgName()));
        // Stays false when no config is stored, so a missing row skips both the update and the tip
        // window, and only the transparent window opens.
        boolean visible = false;
        if (config != null) {
            if (TextUtils.isEmpty(config.ext3) || "0".equals(config.ext3)) {
                visible = true;
            }
            if (visible) {
                config.ext3 = "1";
            }
            config.ext2 = "0";
            if (config != null) {
                // The stored row is replaced by deleting it by key and then inserting the changed
                // object.
                dao.deleteByKey(config.key);
                dao.insert(config);
            }
        }
        // The tip window is only shown when the config had not been marked yet
        if (visible) {
            FloatWindowService.show(window.service,
                    FloatWindowService.class,
                    TipWindow.class);
        }
        FloatWindowService.show(window.service,
                FloatWindowService.class,
                FloatTransparentWindow.class);
    }
}
