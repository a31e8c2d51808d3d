/*
 * Maps title bar events for the common settings screen: back closes it and a title tap reloads the
 * page, while other events keep the BaseBackListener behaviour.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class SettingsBackListener extends BaseBackListener {
  final CommonSettingsFragment fragment;

  public SettingsBackListener(CommonSettingsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onBackClick() {
    fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick() {
    fragment.reloadPage();
  }
}
