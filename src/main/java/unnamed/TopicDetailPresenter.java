/*
 * Presenter for a topic detail page: it registers the holder and its panels as observers of the
 * model, and handles the clicks those views report through TopicDetailActionListener. Like clicks
 * are applied to the model at once and then sent to the server, with TopicLikeRequestListener
 * handling the reply.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;
import java.util.Observer;

public final class TopicDetailPresenter extends BaseCommentPresenter<TopicDetailHolder, TopicDetailModel, TopicDetailFragment> implements TopicDetailActionListener {

    private RequestManager.RequestListener requestListener = new TopicLikeRequestListener(this);

    TopicActionHandler helper;

    public TopicDetailPresenter(TopicDetailHolder holder, TopicDetailModel model) {
        this.view = holder;
        this.model = model;
        this.view.setData(this);

        // The holder and its six panels are all added, so every model change reaches all seven
        // with the topic.
        this.model.addObserver((Observer) this.view);
        this.model.addObserver(this.view.views.infoPanel);
        this.model.addObserver(this.view.views.normalContent);
        this.model.addObserver(this.view.views.shareContent);
        this.model.addObserver(this.view.views.likePanel);
        this.model.addObserver(this.view.views.commentPanel);
        this.model.addObserver(this.view.views.specialContent);
        this.helper = new TopicActionHandler(null, 0);
    }


    @Override
    public final void onPhotoClick(List list, int i) {
        ViewUtils.openImageGallery(list, i, 1);
    }

    @Override
    public final void onVideoUrl(String url) {
        ViewUtils.copyText(url);
    }


    @Override
    public final void onTopicClick(TopicInfo topicInfo) {
        TopicActionHandler.shareGuideUrl(topicInfo);
    }


    @Override
    public final void onLikeClicked(Object data) {
        TopicInfo topic = (TopicInfo) data;
        if (topic != null) {
            // The count is read before the model changes, so the request carries the pre-click
            // count; the new state is the opposite of the clicked topic's liked flag.
            int likeCount = this.model.data.getTopic().getLikeCount();
            boolean z = !topic.isLiked();
            if (z) {
                this.model.like();
            } else {
                this.model.unlike();
            }
            this.fragment.updateLikeView();
            TopicModel.getInstance().likeTopic(this.model.data.getTopic().getId(), z, likeCount, this.requestListener);
            // The statistics event is tagged zj when the user is the topic's author and tr
            // otherwise, and y for a like or n for an unlike.
            TopicStatistics.reportTopicAction("btn_like", FeedCommentHelper.isTopicAuthor(this.model.data.getTopic()) ? "zj" : "tr", z ? "y" : "n");
        }
    }

    @Override
    public final void onShareClick(Object data) {
        TopicActionHandler.shareTopicLinkCopy((TopicInfo) data);
    }


}
