/*
 * Shrinks the feedback page's progress bar to zero width; requestLayout is needed because changing
 * the LayoutParams width alone does not start a new layout pass.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class CollapseWidthTask implements Runnable {
  final FeedbackWebFragment.ProgressChromeClient holder;

  public CollapseWidthTask(FeedbackWebFragment.ProgressChromeClient webViewHolder) {
    holder = webViewHolder;
  }

  @Override
  public final void run() {
    FeedbackWebFragment.ProgressChromeClient.getProgressView(holder).getLayoutParams().width = 0;
    FeedbackWebFragment.ProgressChromeClient.getProgressView(holder).requestLayout();
  }
}
