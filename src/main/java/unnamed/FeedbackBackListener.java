/*
 * Maps title bar events for the feedback web screen. Back closes it, a title tap refreshes, the
 * right icon reloads the feedback address only when the fragment allows reloading, and share does
 * nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackBackListener extends BaseBackListener {
  final FeedbackWebFragment fragment;

  public FeedbackBackListener(FeedbackWebFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onBackClick() {
    fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick() {
    FeedbackWebFragment.refreshPage(fragment);
  }

  @Override
  public final void onIconRightClick() {
    if (fragment.canReload()) {
      FeedbackWebFragment.loadUrl(fragment, FeedbackWebFragment.getFeedbackUrl(fragment));
    }
  }

  @Override
  public final void onShareClick() {
  }
}
