/*
 * Routes the title bar's back click to the about screen's own back handling; other title bar
 * events keep the BaseBackListener behaviour.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.about.AboutFragment;

public final class AboutBackListener extends BaseBackListener {
  final AboutFragment fragment;

  public AboutBackListener(AboutFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onBackClick() {
    fragment.onBackPressed();
  }
}
