/*
 * Opens the rest of a topic's comments: a tap on the header passes the TopicInfo to the layout
 * listener's onMoreClick.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

import java.util.List;

// 主楼点击
public final class TopicHeaderClickListener implements View.OnClickListener {
    final TopicCommentsLayout layout;
    final List comments;
    final TopicInfo info;

    public TopicHeaderClickListener(TopicCommentsLayout layout2, List list, TopicInfo topicInfo) {
        layout = layout2;
        comments = list;
        info = topicInfo;
    }

    @Override
    public final void onClick(View v) {
        ((TopicComment) comments.get(0)).getTopicId();
        // comments must hold at least one TopicComment, because the line above reads and casts its
        // first element before this call.
        TopicCommentsLayout.getListener(layout).onMoreClick(info);
    }
}
