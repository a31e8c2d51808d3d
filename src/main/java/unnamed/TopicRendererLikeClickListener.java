/*
 * Like toggle for a topic row in TopicBaseRenderer that updates the screen first. It computes the
 * new state and count from the TopicInfo it holds, updates the LikeView and the count text, calls
 * the renderer's itemClickListener with the same view, and then starts the like or unlike
 * animation. The views, info and renderer are fixed at construction, so each bound row needs its
 * own listener.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.ui.LikeView;

/**
 * Flips the like state in the UI right away and then notifies the row's click listener, which
 * forwards to onLikeClick. The TopicInfo itself is not changed here.
 */
final class TopicRendererLikeClickListener implements View.OnClickListener {
    final TopicBaseRenderer renderer;
    final LikeView likeView;
    final TopicInfo info;
    final CheckedTextView likeCountView;

    TopicRendererLikeClickListener(TopicBaseRenderer rendererx, LikeView likeViewx, TopicInfo innfo,
                       CheckedTextView likeCountViewx) {
        this.renderer = rendererx;
        this.likeView = likeViewx;
        this.info = innfo;
        this.likeCountView = likeCountViewx;
    }

    public final void onClick(View v) {
        // Taps while the animation is running are ignored.
        if (!likeView.isAnimating()) {
            // z is the liked state after this tap.
            boolean z = !info.isLiked();
            // For example, a liked item with 5 likes shows 4 after tapping. The count comes from
            // info, which this listener does not update.
            int likeCount = info.getLikeCount() + (z ? 1 : -1);
            // A count of zero or less shows the fixed label instead of a number.
            likeCountView.setText(likeCount > 0 ? ViewUtils.formatCount(likeCount) : "赞");
            likeView.setChecked(z);
            likeCountView.setChecked(z);
            if (renderer.itemClickListener != null) {
                renderer.itemClickListener.onClick(v);
            }
            if (z) {
                likeView.startLike();
            } else {
                likeView.startUnlike();
            }
        }
    }
}
