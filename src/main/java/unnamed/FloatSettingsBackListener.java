/*
 * Routes the title bar's back click on the float settings screen to the fragment's back handling;
 * other events keep the base behaviour.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;

public final class FloatSettingsBackListener extends BaseBackListener {
  final FloatSettingsFragment fragment;

  public FloatSettingsBackListener(FloatSettingsFragment floatSettingsFragment) {
    super();
    this.fragment = floatSettingsFragment;
  }

  @Override
  public final void onBackClick() {
    fragment.onBackPressed();
  }
}
