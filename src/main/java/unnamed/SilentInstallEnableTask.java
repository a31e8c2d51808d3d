/*
 * Runnable that checks for root, which blocks on an su process, before turning on silent install.
 * Without root it posts RootDeniedTask to the main thread, records the refusal stat and returns.
 * With root it stores "silent_install" as true and records two stats.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class SilentInstallEnableTask implements Runnable {
  final DownloadSettingsFragment fragment;
  final CompoundButton checkBox;

  public SilentInstallEnableTask(DownloadSettingsFragment fragment, CompoundButton checkBox) {
    this.fragment = fragment;
    this.checkBox = checkBox;
  }

  @Override
  public final void run() {
    if (!ShellExecutor.isRooted()) {
      ThreadPools.postToMain(new RootDeniedTask(this));
      StatManager.getInstance().recordStatKey("btn_turnon`xzaz_jmaz`n`");
      return;
    }

    SettingsManager.getInstance().getPreferences().putBoolean("silent_install", true);
    StatManager.getInstance().recordStatKey("btn_turnon`xzaz_jmaz`y`");
    StatManager.getInstance().recordStatKey("btn_turnon`xzaz_jmaz``");
  }
}
