package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackBackListener extends BackListener {
  final FeedbackWebFragment fragment;

  public FeedbackBackListener(FeedbackWebFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onBack() {
    fragment.onBackPressed();
  }

  @Override
  public final void refresh() {
    FeedbackWebFragment.refreshPage(fragment);
  }

  @Override
  public final void onReload() {
    if (fragment.canReload()) {
      FeedbackWebFragment.loadUrl(fragment, FeedbackWebFragment.getFeedbackUrl(fragment));
    }
  }

  @Override
  public final void onShare() {
  }
}
