/*
 * Click handler for the comment order button. When the owning holder's callback is set, it passes
 * the topic captured at bind time to that callback; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class CommentButtonClickListener implements View.OnClickListener {
    final CommentCountHolder owner;
    final TopicInfo info;

    CommentButtonClickListener(CommentCountHolder owner, TopicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.data != null) {
            this.owner.data.accept(info);
        }
    }
}
