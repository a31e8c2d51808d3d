/*
 * Background job started from the common settings screen. It removes the saved search history,
 * reads the cache size from the fragment and posts a ClearCacheResultTask to the main thread to
 * report it.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class ClearCacheTask implements Runnable {
  final CommonSettingsFragment fragment;

  public ClearCacheTask(CommonSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SharedPrefsManager.getInstance();
    SharedPrefsManager.getPrefs().remove("search_history");

    long cacheSize = CommonSettingsFragment.getCacheSize(fragment);
    ThreadPools.postToMain(new ClearCacheResultTask(this, cacheSize));
  }
}
