/*
 * Top holder of a topic detail page. It builds child holders for the info panel, normal, share and
 * special content, likes and the comment header. setData passes the action listener to four of
 * them. On a TopicInfo update it picks one content holder by publish type and makes its view
 * visible. It also removes the other two from the Observable, so later notifications skip them.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

import jiuyou.gx.R;

/**
 * 帖子详情页Holder
 */
public final class TopicDetailHolder extends AbstractFeedHolder<TopicDetailActionListener<TopicInfo>> {
    public TopicDetailViews views;

    public TopicDetailHolder(View view) {
        super(view);
        this.views = new TopicDetailViews(view);
    }

    @Override
    public final void setData(TopicDetailActionListener<TopicInfo> data) {
        // likePanel and commentPanel are not passed this listener; their data types differ.
        super.setData(data);
        views.infoPanel.setData(data);
        views.normalContent.setData(data);
        views.shareContent.setData(data);
        views.specialContent.setData(data);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo topic = (TopicInfo) data;

            // Type 1 or 2 keeps normal content, 3 keeps share content, 0 changes nothing, and any
            // other value keeps special content. Example: type 3 removes normalContent and
            // specialContent as observers and shows shareContent.
            switch (topic.getPublishType()) {
                case 1:
                case 2: {
                    // Observable.notifyObservers works on a snapshot of its observers, so removal
                    // here takes effect from the next notification.
                    observable.deleteObserver(views.shareContent);
                    observable.deleteObserver(views.specialContent);
                    views.normalContent.view.setVisibility(View.VISIBLE);
                }
                break;
                case 3: {
                    observable.deleteObserver(views.normalContent);
                    observable.deleteObserver(views.specialContent);
                    views.shareContent.view.setVisibility(View.VISIBLE);
                }
                break;
                case 0:
                    break;
                default: {
                    observable.deleteObserver(views.normalContent);
                    observable.deleteObserver(views.shareContent);
                    views.specialContent.view.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public final static class TopicDetailViews {
        public TopicInfoViewHolder infoPanel;
        public VideoContentHolder normalContent;
        public ShareContentHolder shareContent;
        public SpecialContentHolder specialContent;
        public LikeListHolder likePanel;
        public CommentCountHolder commentPanel;

        public TopicDetailViews(View view) {
            // Each child holder wraps a sub-view found by id inside the detail view.
            this.infoPanel = new TopicInfoViewHolder(view.findViewById(R.id.info_panel));
            this.normalContent = new VideoContentHolder(view.findViewById(R.id.layout_topic_content_normal));
            this.shareContent = new ShareContentHolder(view.findViewById(R.id.layout_topic_content_share));
            this.specialContent = new SpecialContentHolder(view.findViewById(R.id.layout_topic_content_special));
            this.likePanel = new LikeListHolder(view.findViewById(R.id.like_panel));
            this.commentPanel = new CommentCountHolder(view.findViewById(R.id.rl_comment_panel_header));
        }
    }
}
