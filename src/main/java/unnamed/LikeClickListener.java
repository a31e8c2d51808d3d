/*
 * Click handler for the like area of a topic info row: it forwards the click to the holder's
 * action listener and then plays the like or unlike animation.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.ui.LikeView;

final class LikeClickListener implements View.OnClickListener {
    final LikeView likeView;
    final TopicInfo topic;
    final TopicInfoViewHolder holder;

    LikeClickListener(TopicInfoViewHolder topicInfoViewHolder, LikeView likeView, TopicInfo topicInfo) {
        this.holder = topicInfoViewHolder;
        this.likeView = likeView;
        this.topic = topicInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Clicks that arrive while the animation is still running are dropped, so a quick double
        // tap does not toggle twice.
        if (!this.likeView.isAnimating()) {
            if (this.holder.data != null) {
                ((TopicDetailActionListener) this.holder.data).onLikeClicked(this.topic);
            }
            // The animation is chosen after the listener has run, so it follows the liked state
            // the listener leaves on the topic: liked now plays startLike, otherwise startUnlike.
            if (this.topic.isLiked()) {
                this.likeView.startLike();
            } else {
                this.likeView.startUnlike();
            }
        }
    }
}
