package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class DownloadSettingsBackListener extends BackListener {
  final DownloadSettingsFragment fragment;

  public DownloadSettingsBackListener(DownloadSettingsFragment fragment) {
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

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onShare() {
    ShareHelper.getInstance().share(fragment.getActivity(), DownloadSettingsFragment.getToolBar(fragment),
        fragment.getPageParams(), fragment.getShareItems());
  }
}
