/*
 * Reacts to user actions on topic list items and turns them into navigation, sharing, likes and
 * comment deletion. Most listener callbacks cast the Object topic to TopicInfo and pass it to a
 * public method. The from value picks the target pages and goes into every detail bundle. Like and
 * delete results come back through LikeRequestCallback and DeleteCommentCallback, which change the
 * TopicInfo and redraw the list through adapter.adapter. Detail pages opened by startTopicDetail
 * report back to a TopicDetailChangeListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.sns.feed.controller.TopicDetailChangeListener;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopicActionHandler implements TopicActionListener {
    /**
     * The presenter whose inner adapter the request callbacks notify after they change a topic.
     */
    public ListPresenter<TopicInfo, TopicListAdapter> adapter;
    /**
     * Origin code. 2 opens a business card page for authors and keeps the pinned flag in the
     * cache. 4 uses home page source 29 instead of 12. The value is also copied into every detail
     * bundle.
     */
    public int from;

    /**
     * A long press on a comment has no action here, and a plain comment click below has none
     * either.
     */
    @Override
    public final void onCommentLongClick(TopicComment topicComment, Object topic) {
    }

    @Override
    public final void onSpecialClick(Object topic) {
        shareGuideUrl((TopicInfo) topic);
    }

    @Override
    public final void onCommentClick(TopicComment topicComment, Object topic) {
    }

    @Override
    public final void onContentClick(Object topic) {
        // Each of these casts throws ClassCastException if the list passes anything other than a
        // TopicInfo.
        openTopicDetail((TopicInfo) topic);
    }

    @Override
    public final void onCommentDelete(TopicComment topicComment, Object topic) {
        deleteComment(topicComment, (TopicInfo) topic);
    }

    @Override
    public final void onMoreCommentsClick(Object topic) {
        // This does not show a sheet. showActionSheet opens the detail page with jumpType 4 once
        // login succeeds.
        showActionSheet((TopicInfo) topic);
    }

    @Override
    public final void onCommentReply(TopicComment topicComment, Object topic) {
        replyOrDeleteComment(topicComment, (TopicInfo) topic);
    }

    @Override
    public final void onLikeClick(Object topic) {
        toggleLike((TopicInfo) topic);
    }

    @Override
    public final void onShareIconClick(Object topic) {
        shareTopicLinkCopy((TopicInfo) topic);
    }

    @Override
    public final void onShareClick(Object topic) {
        shareTopicLink((TopicInfo) topic);
    }

    @Override
    public final void onCommentButtonClick(Object topic) {
        openTopicComments((TopicInfo) topic);
    }

    @Override
    public final void onAuthorClick(Object topic) {
        openAuthorProfile((TopicInfo) topic);
    }

    public TopicActionHandler(ListPresenter<TopicInfo, TopicListAdapter> listPresenter, int from) {
        this.adapter = listPresenter;
        this.from = from;
    }

    /**
     * With from 2, the business card fragment opens with the author's ucid and the topicId. Any
     * other origin opens the home page with source 29 for from 4 and 12 otherwise. The topic must
     * have a non-null author.
     */
    public final void openAuthorProfile(TopicInfo topicInfo) {
        if (this.from == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", topicInfo.getAuthor().getUcid());
            bundle.putString("topicId", topicInfo.getId());
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("topicId", topicInfo.getId());
        if (this.from == 4) {
            ActivityRouter.openHomePage(topicInfo.getAuthor().getUcid(), 29, null, extras);
        } else {
            ActivityRouter.openHomePage(topicInfo.getAuthor().getUcid(), 12, null, extras);
        }
    }

    @Override
    public final void onCommenterClick(GuildUserInfo guildUserInfo, TopicComment topicComment) {
        Bundle bundle = new Bundle();
        // With no comment the bundle stays empty. Otherwise extParam holds JSON like
        // {"topicId":"..."}. If building it throws, commentId is still sent without extParam.
        if (topicComment != null) {
            bundle.putString("commentId", topicComment.getId());
            JSONObject extParam = new JSONObject();
            try {
                extParam.put("topicId", topicComment.getTopicId());
                bundle.putString("extParam", extParam.toString());
            } catch (JSONException unused) {
            }
        }
        if (this.from == 4) {
            ActivityRouter.openHomePage(guildUserInfo.getUcid(), 29, null, bundle);
        } else {
            ActivityRouter.openHomePage(guildUserInfo.getUcid(), 12, null, bundle);
        }
    }

    public final void replyOrDeleteComment(TopicComment topicComment, TopicInfo topicInfo) {
        // Another user's comment, or any comment when topicInfo is null, opens the detail page to
        // reply to its commenter. The user's own comment on a known topic instead gets a one-item
        // delete menu, and confirming it calls deleteComment.
        if (topicInfo == null || !FeedCommentHelper.isSelfComment(topicComment)) {
            Bundle bundle = new Bundle();
            bundle.putInt("jumpType", 4);
            bundle.putString("commentId", topicComment.getId());
            bundle.putLong("replyTo", topicComment.getCommenter().getUcid());
            bundle.putString("targetUserName", topicComment.getCommenter().getName());
            startTopicDetail(topicInfo, bundle);
            return;
        }
        ViewUtils.showColorMenu(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity(), new int[]{R.string.delete}, new DeleteConfirmListener(this, topicComment, topicInfo));
    }

    public final void openTopicComments(TopicInfo topicInfo) {
        Bundle bundle = new Bundle();
        // jumpType 2 is used for the comment button, 4 for replies and the login path, and none
        // for a plain content click.
        bundle.putInt("jumpType", 2);
        startTopicDetail(topicInfo, bundle);
    }

    public final void deleteComment(TopicComment topicComment, TopicInfo topicInfo) {
        // With no current activity nothing happens at all: no dialog is shown and no request is
        // sent.
        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (currentActivity != null) {
            SpinningDialog spinningDialog = new SpinningDialog(currentActivity, currentActivity.getString(R.string.requesting_please_wait));
            spinningDialog.showWithAnimation();
            // The callback must dismiss this dialog on both success and error, since nothing here
            // closes it.
            TopicModel.getInstance().deleteComment(topicComment.getTopicId(), topicComment.getId(), new DeleteCommentCallback(this, spinningDialog, topicInfo));
        }
    }

    @Override
    public final void onVideoPlayClick(String videoUrl) {
        // A video tap copies the URL to the clipboard and does not play it.
        ViewUtils.copyText(videoUrl);
    }

    @Override
    public final void onPhotoClick(List photos, int position) {
        ViewUtils.openImageGallery(photos, position, 1);
    }

    /**
     * A null topic, null share info, or a null or blank share url makes this a no-op.
     * shareTopicLinkCopy below behaves exactly the same.
     */
    public static void shareTopicLink(TopicInfo topicInfo) {
        if (topicInfo != null && topicInfo.getShareInfo() != null) {
            String shareUrl = topicInfo.getShareInfo().getShareUrl() == null ? "" : topicInfo.getShareInfo().getShareUrl();
            String defaultRemoteUrl = topicInfo.getShareInfo().getDefaultRemoteUrl();
            if (!StringUtil.isBlank(shareUrl)) {
                AppUtils.openUrlWithSource(shareUrl, defaultRemoteUrl);
            }
        }
    }

    public static void shareTopicLinkCopy(TopicInfo topicInfo) {
        if (topicInfo != null && topicInfo.getShareInfo() != null) {
            String shareUrl = topicInfo.getShareInfo().getShareUrl() == null ? "" : topicInfo.getShareInfo().getShareUrl();
            String defaultRemoteUrl = topicInfo.getShareInfo().getDefaultRemoteUrl();
            if (!StringUtil.isBlank(shareUrl)) {
                AppUtils.openUrlWithSource(shareUrl, defaultRemoteUrl);
            }
        }
    }

    public final void toggleLike(TopicInfo topicInfo) {
        boolean liked;
        // The requested state is the negation of the current one. The local flag is not changed
        // here, because LikeRequestCallback sets it when the reply arrives.
        if (!topicInfo.isLiked()) {
            liked = true;
        } else {
            liked = false;
        }
        TopicModel.getInstance().likeTopic(topicInfo.getId(), liked, -1, new LikeRequestCallback(this, topicInfo, liked));
    }

    public final void showActionSheet(TopicInfo topicInfo) {
        ViewUtils.runAfterLogin(new OpenDetailRunnable(this, topicInfo));
    }

    public final void openTopicDetail(TopicInfo topicInfo) {
        startTopicDetail(topicInfo, new Bundle());
    }

    /**
     * Unlike the share methods, this needs a non-null topic. It opens the URL even when guideUrl
     * is null, passing "" in its place, and passes "" as the remote url when share info is
     * missing.
     */
    public static void shareGuideUrl(TopicInfo topicInfo) {
        String remoteUrl;
        String guideUrl = "";
        if (topicInfo.getShareInfo() != null) {
            remoteUrl = topicInfo.getShareInfo().getDefaultRemoteUrl();
        } else {
            remoteUrl = guideUrl;
        }
        if (topicInfo.getGuideUrl() != null) {
            guideUrl = topicInfo.getGuideUrl();
        }
        AppUtils.openUrlWithSource(guideUrl, remoteUrl);
    }

    /**
     * Cached role types are attached when present. The page opens only inside BrivoviaBizActivity,
     * otherwise the call does nothing; its result comes back through TopicDetailChangeListener.
     */
    protected final void startTopicDetail(TopicInfo topicInfo, Bundle bundle) {
        // Role types are cached as a single string and split into an int array. An empty cache
        // leaves the "roleInfo" key out.
        String roleTypes = KVCacheManager.getInstance().getKVString("role_type_cache", "");
        if (!TextUtils.isEmpty(roleTypes)) {
            bundle.putIntArray("roleInfo", StringUtil.splitToIntArray(roleTypes));
        }
        bundle.putInt("from", this.from);
        bundle.putParcelable("topicInfo", topicInfo);
        // topicInfo may be null. In that case "topicInfo" is stored as null and "topicId" is left
        // out.
        if (topicInfo != null) {
            bundle.putString("topicId", topicInfo.getId());
        }
        if (FrameworkFacade.getInstance().getEnvironment().getCurrentActivity() instanceof BrivoviaBizActivity) {
            FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(TopicDetailFragment.class.getName(), bundle, new TopicDetailChangeListener(this, topicInfo), false, false);
        }
    }
}
