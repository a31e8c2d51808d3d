/*
 * Handles taps on items in the favorited-feed list. Commenter and author taps open a profile page.
 * Photo taps open the image gallery. Content, share and special taps open the topic or a URL, and
 * some of them record stats. The comment, like and reply callbacks have empty bodies, so those
 * actions do nothing here. Every bindData is cast to FeedFavoriteInfo without a check.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteItemPresenter implements TopicActionListener {
    protected ListPresenter<FeedFavoriteInfo, FeedFavoriteAdapter> adapter;
    /**
     * Chooses the author page in onAuthorClick: 2 opens the guild business card, and any other
     * value opens the home page through ActivityRouter.
     */
    private int type;

    public FavoriteItemPresenter(ListPresenter<FeedFavoriteInfo, FeedFavoriteAdapter> adapter) {
        this.adapter = adapter;
    }


    @Override
    public final void onCommenterClick(GuildUserInfo user, TopicComment comment) {
        Bundle bundle = new Bundle();
        bundle.putLong("other_ucid", user.getUcid());
        // The commenter's ucid always goes in. The comment id and an extParam JSON holding the
        // topic id are added only when comment is non-null.
        if (comment != null) {
            bundle.putString("commentId", comment.getId());
            JSONObject param = new JSONObject();
            try {
                param.put("topicId", comment.getTopicId());
                // If building the JSON fails, extParam is left out but the page still opens.
                bundle.putString("extParam", param.toString());
            } catch (JSONException ignored) {
            }
        }
        FrameworkFacade.getInstance().getEnvironment().startFragment(OtherHomePageFragment.class.getName(), bundle);
    }

    @Override
    public final void onPhotoClick(List images, int index) {
        // The full image list goes to the gallery together with the tapped position.
        ViewUtils.openImageGallery(images, index, 1);
    }

    @Override
    public final void onVideoPlayClick(String url) {
        // ViewUtils.copyText opens the link.
        ViewUtils.copyText(url);
    }

    /**
     * This and the six callbacks that follow are empty, so long-press, delete, comment, like,
     * more-comments, comment and reply taps have no effect in this list.
     */
    @Override
    public final void onCommentLongClick(TopicComment comment, Object bindData) {
    }

    @Override
    public final void onCommentDelete(TopicComment comment, Object bindData) {
    }

    @Override
    public final void onCommentButtonClick(Object bindData) {
    }

    @Override
    public final void onLikeClick(Object bindData) {
    }

    @Override
    public final void onMoreCommentsClick(Object bindData) {
    }

    @Override
    public final void onCommentClick(TopicComment comment, Object bindData) {
    }

    @Override
    public final void onCommentReply(TopicComment comment, Object bindData) {
    }

    @Override
    public final void onAuthorClick(Object bindData) {
        // authorInfo is read with no null check, so the item must carry author data.
        FeedFavoriteInfo feedFavoriteInfo = (FeedFavoriteInfo) bindData;
        if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", feedFavoriteInfo.authorInfo.authorId);
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        } else {
            ActivityRouter.openHomePage(feedFavoriteInfo.authorInfo.authorId, 7, null, null);
        }
        // Tracking runs on both branches. The extra stat is recorded only when the author id
        // equals UserSession.getUcid().
        ShowTracker.track();
        if (UserSession.getUcid() == feedFavoriteInfo.authorInfo.authorId) {
            StatManager.getInstance().recordEventFull("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }
    }

    @Override
    public final void onContentClick(Object bindData) {
        // Opens the favorited topic; a null item only records the stat with
        // no favorite id.
        FeedFavoriteInfo feedFavoriteInfo = (FeedFavoriteInfo) bindData;
        if (feedFavoriteInfo != null) {
            ForumNavigator.openFeedTopic(feedFavoriteInfo.resourceId);
            StatManager.getInstance().recordEventFull("detail_moving", "grzx_wdsc-dt", feedFavoriteInfo.favoriteId, null);
        } else {
            StatManager.getInstance().recordEventFull("detail_moving", "grzx_wdsc-dt", null, null);
        }
    }

    @Override
    public final void onShareClick(Object bindData) {
        FeedFavoriteInfo feedFavoriteInfo = (FeedFavoriteInfo) bindData;
        // shareInfo is read without a null check here, unlike onSpecialClick. An empty share URL
        // makes the tap do nothing.
        String url = feedFavoriteInfo.shareInfo.getShareUrl();
        String defUrl = feedFavoriteInfo.shareInfo.getDefaultRemoteUrl();
        if (StringUtil.isEmpty(url)) {
            return;
        }
        AppUtils.openUrlWithSource(url, defUrl);
    }

    @Override
    public final void onShareIconClick(Object bindData) {
        // Behaves exactly like onShareClick, so the icon and the share body open the same URL.
        FeedFavoriteInfo feedFavoriteInfo = (FeedFavoriteInfo) bindData;
        String url = feedFavoriteInfo.shareInfo.getShareUrl();
        String defUrl = feedFavoriteInfo.shareInfo.getDefaultRemoteUrl();
        if (StringUtil.isEmpty(url)) {
            return;
        }
        AppUtils.openUrlWithSource(url, defUrl);
    }

    @Override
    public final void onSpecialClick(Object bindData) {
        FeedFavoriteInfo feedFavoriteInfo = (FeedFavoriteInfo) bindData;
        // shareInfo may be null here; defUrl then stays null and only guideUrl is passed.
        String defUrl = null;
        if (feedFavoriteInfo.shareInfo != null) {
            defUrl = feedFavoriteInfo.shareInfo.getDefaultRemoteUrl();
        }
        AppUtils.openUrlWithSource(feedFavoriteInfo.guideUrl, defUrl);
    }
}
