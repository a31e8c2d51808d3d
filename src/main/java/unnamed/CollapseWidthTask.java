package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class CollapseWidthTask implements Runnable {
  final FeedbackWebFragment.WebViewHolder holder;

  public CollapseWidthTask(FeedbackWebFragment.WebViewHolder webViewHolder) {
    holder = webViewHolder;
  }

  @Override
  public final void run() {
    FeedbackWebFragment.WebViewHolder.getContentView(holder).getLayoutParams().width = 0;
    FeedbackWebFragment.WebViewHolder.getContentView(holder).requestLayout();
  }
}
