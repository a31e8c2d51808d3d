/*
 * Shows a topic's comment count and an order button, refreshed each time an observed TopicInfo
 * arrives. Each update formats the count and shows the button only when there are comments. It
 * also rebinds the button's click to the new topic, which forwards to the SelectionCallback stored
 * as data.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

import jiuyou.gx.R;

/**
 * 评论数布局，显示评论数和按钮
 */
public final class CommentCountHolder extends AbstractFeedHolder<SelectionCallback<TopicInfo>> {
    CommentCountViews views;

    public CommentCountHolder(View view) {
        super(view);
        this.views = new CommentCountViews(view);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo topic = (TopicInfo) data;
            int commentCount = topic.getCommentCount();

            // 更新评论数
            this.views.countText.setText(ViewUtils.formatCount(commentCount));
            // Example: a count of 0 hides the button with GONE so it takes no space, while a count
            // of 1 or more shows it.
            if (commentCount > 0) {
                this.views.orderButton.setVisibility(View.VISIBLE);
            } else {
                this.views.orderButton.setVisibility(View.GONE);
            }

            // A fresh listener is set on every update, so a click always reports the topic from
            // the latest update.
            this.views.orderButton.setOnClickListener(new CommentButtonClickListener(this, topic));
        }
    }

    /**
     * 评论区是否显示
     */
    public final boolean isCommentShown() {
        // Checks the visibility of the holder's root view, not of the count text or the button.
        return this.view.getVisibility() == View.VISIBLE;
    }

    /**
     * Extends TopicContentViews, so the super constructor also looks up the photo grid and media
     * container ids inside this view.
     */
    static final class CommentCountViews extends TopicContentHolder.TopicContentViews {
        TextView countText;
        ImageView orderButton;

        public CommentCountViews(View view) {
            super(view);
            this.countText = (TextView) view.findViewById(R.id.tv_comment_num);
            this.orderButton = (ImageView) view.findViewById(R.id.btn_comment_order);
        }
    }
}
