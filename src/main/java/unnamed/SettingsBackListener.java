package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class SettingsBackListener extends BackListener {
  final CommonSettingsFragment fragment;

  public SettingsBackListener(CommonSettingsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onBack() {
    fragment.onBackPressed();
  }

  @Override
  public final void onReload() {
    fragment.reloadPage();
  }
}
