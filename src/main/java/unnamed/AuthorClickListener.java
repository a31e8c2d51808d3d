/*
 * Click handler set on a topic's author avatar and name that passes the topic's author to the
 * holder's link callback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class AuthorClickListener implements View.OnClickListener {
    final TopicInfoViewHolder holder;
    final TopicInfo topic;

    AuthorClickListener(TopicInfoViewHolder topicInfoViewHolder, TopicInfo topicInfo) {
        this.holder = topicInfoViewHolder;
        this.topic = topicInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The callback field is read on each click, so one assigned after binding still works;
        // while it is null the click is ignored.
        if (this.holder.authorClickListener != null) {
            this.holder.authorClickListener.onLinkClick(this.topic.getAuthor());
        }
    }
}
