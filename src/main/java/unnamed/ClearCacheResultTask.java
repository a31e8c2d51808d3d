/*
 * Runs on the main thread after ClearCacheTask and toasts the freed size formatted by
 * ToastUtil.formatSize, but only while the app is in the foreground.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

final class ClearCacheResultTask implements Runnable {
  final ClearCacheTask owner;
  final long freedSize;

  ClearCacheResultTask(ClearCacheTask task, long cacheSize) {
    owner = task;
    freedSize = cacheSize;
  }

  @Override
  public final void run() {
    if (ToastAndAssetUtil.isAppForeground()) {
      ToastUtil.showToast("清除缓存完成,释放了" + ToastUtil.formatSize(freedSize) + "空间");
    }
  }
}
