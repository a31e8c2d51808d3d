package unnamed;

import android.os.Handler;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 评论者头像点击
public final class CommenterAvatarCallback implements TextClickSpan.Callback {
    final TopicCommentsLayout layout;
    final TopicComment comment;

    public CommenterAvatarCallback(TopicCommentsLayout layout2, TopicComment topicComment) {
        layout = layout2;
        comment = topicComment;
    }

    @Override
    public final void onSpanClick(Object obj) {
        // Blocks the row click that would follow this avatar tap.
        layout.expanded = true;
        TopicCommentsLayout.getListener(layout).onUserClick(comment.getCommenter(), comment);
        // Reset after 1000 ms; until then row clicks are ignored.
        new Handler().postDelayed(new ResetAvatarClickRunnable(this), 1000);
    }
}
