/*
 * Maps title bar events for the download settings screen onto that fragment. Back closes it, a
 * title tap reloads the page, and share opens the share panel anchored to the fragment's toolbar
 * with its page parameters and share items; the right icon keeps the base behaviour.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class DownloadSettingsBackListener extends BaseBackListener {
  final DownloadSettingsFragment fragment;

  public DownloadSettingsBackListener(DownloadSettingsFragment fragment) {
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

  @Override
  public final void onIconRightClick() {
    super.onIconRightClick();
  }

  @Override
  public final void onShareClick() {
    ShareHelper.getInstance().show(fragment.getActivity(), DownloadSettingsFragment.getToolBar(fragment),
        fragment.getPageParams(), fragment.getShareItems());
  }
}
