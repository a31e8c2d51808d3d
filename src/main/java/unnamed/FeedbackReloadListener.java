/*
 * Retry button handler for the feedback page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackReloadListener implements View.OnClickListener {
  final FeedbackWebFragment fragment;

  public FeedbackReloadListener(FeedbackWebFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // Clearing the error flag and refreshing the state view before the reload hides the error page
    // while the page loads again.
    FeedbackWebFragment.setLoadError(fragment, false);
    FeedbackWebFragment.updateStateView(fragment);
    fragment.webView.reload();
  }
}
