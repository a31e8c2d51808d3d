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

/**
 * Handles taps on feed topics and comments, mapping each callback to navigation or a request.
 * "from" selects profile screens and is passed to the detail page.
 */
public final class TopicActionHandler implements TopicActionListener {
    public ListPresenter<TopicInfo, TopicListAdapter> adapter;
    public int from;

    @Override
    public final void onCommentLongClick(TopicComment topicComment, Object obj) {
    }

    @Override
    public final void onSpecialClick(Object obj) {
        shareGuideUrl((TopicInfo) obj);
    }

    @Override
    public final void onCommentClick(TopicComment topicComment, Object obj) {
    }

    @Override
    public final void onContentClick(Object obj) {
        openTopicDetail((TopicInfo) obj);
    }

    @Override
    public final void onCommentDelete(TopicComment topicComment, Object obj) {
        deleteComment(topicComment, (TopicInfo) obj);
    }

    @Override
    public final void onMoreCommentsClick(Object obj) {
        showActionSheet((TopicInfo) obj);
    }

    @Override
    public final void onCommentReply(TopicComment topicComment, Object obj) {
        replyOrDeleteComment(topicComment, (TopicInfo) obj);
    }

    @Override
    public final void onLikeClick(Object obj) {
        toggleLike((TopicInfo) obj);
    }

    @Override
    public final void onShareIconClick(Object obj) {
        shareTopicLinkCopy((TopicInfo) obj);
    }

    @Override
    public final void onShareClick(Object obj) {
        shareTopicLink((TopicInfo) obj);
    }

    @Override
    public final void onCommentButtonClick(Object obj) {
        openTopicComments((TopicInfo) obj);
    }

    @Override
    public final void onAuthorClick(Object obj) {
        openAuthorProfile((TopicInfo) obj);
    }

    public TopicActionHandler(ListPresenter<TopicInfo, TopicListAdapter> listPresenter, int i) {
        this.adapter = listPresenter;
        this.from = i;
    }

    /**
     * From 2 opens the guild business card; otherwise the user profile opens with source 29 when
     * from is 4 and 12 for any other value.
     */
    public final void openAuthorProfile(TopicInfo topicInfo) {
        if (this.from == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", topicInfo.getAuthor().getUcid());
            bundle.putString("topicId", topicInfo.getId());
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("topicId", topicInfo.getId());
        if (this.from == 4) {
            ActivityRouter.openHomePage(topicInfo.getAuthor().getUcid(), 29, null, bundle2);
        } else {
            ActivityRouter.openHomePage(topicInfo.getAuthor().getUcid(), 12, null, bundle2);
        }
    }

    /**
     * The comment id and a JSON extParam with its topic id are added only when a comment is given;
     * a JSONException leaves out extParam alone.
     */
    @Override
    public final void onCommenterClick(GuildUserInfo guildUserInfo, TopicComment topicComment) {
        Bundle bundle = new Bundle();
        if (topicComment != null) {
            bundle.putString("commentId", topicComment.getId());
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("topicId", topicComment.getTopicId());
                bundle.putString("extParam", jSONObject.toString());
            } catch (JSONException unused) {
            }
        }
        if (this.from == 4) {
            ActivityRouter.openHomePage(guildUserInfo.getUcid(), 29, null, bundle);
        } else {
            ActivityRouter.openHomePage(guildUserInfo.getUcid(), 12, null, bundle);
        }
    }

    /**
     * A null topic or another user's comment opens the detail page to reply; only the user's own
     * comment offers a delete menu.
     */
    public final void replyOrDeleteComment(TopicComment topicComment, TopicInfo topicInfo) {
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
        bundle.putInt("jumpType", 2);
        startTopicDetail(topicInfo, bundle);
    }

    /**
     * Does nothing when no activity is current, since the spinner needs one; the callback
     * dismisses it.
     */
    public final void deleteComment(TopicComment topicComment, TopicInfo topicInfo) {
        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (currentActivity != null) {
            SpinningDialog spinningDialog = new SpinningDialog(currentActivity, currentActivity.getString(R.string.requesting_please_wait));
            spinningDialog.showWithAnimation();
            TopicModel.getInstance().deleteComment(topicComment.getTopicId(), topicComment.getId(), new DeleteCommentCallback(this, spinningDialog, topicInfo));
        }
    }

    @Override
    public final void onVideoPlayClick(String str) {
        ViewUtils.copyText(str);
    }

    @Override
    public final void onPhotoClick(List list, int i) {
        ViewUtils.openImageGallery(list, i, 1);
    }

    /**
     * Skipped when topic, share info or share url is missing or blank; a null url is treated as
     * empty.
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

    /**
     * Behaves exactly like shareTopicLink.
     */
    public static void shareTopicLinkCopy(TopicInfo topicInfo) {
        if (topicInfo != null && topicInfo.getShareInfo() != null) {
            String shareUrl = topicInfo.getShareInfo().getShareUrl() == null ? "" : topicInfo.getShareInfo().getShareUrl();
            String defaultRemoteUrl = topicInfo.getShareInfo().getDefaultRemoteUrl();
            if (!StringUtil.isBlank(shareUrl)) {
                AppUtils.openUrlWithSource(shareUrl, defaultRemoteUrl);
            }
        }
    }

    /**
     * Requests the opposite of the current like state; the callback updates the topic only after
     * the server responds.
     */
    public final void toggleLike(TopicInfo topicInfo) {
        boolean z;
        if (!topicInfo.isLiked()) {
            z = true;
        } else {
            z = false;
        }
        TopicModel.getInstance().likeTopic(topicInfo.getId(), z, -1, new LikeRequestCallback(this, topicInfo, z));
    }

    /**
     * The detail page opens only after the user logs in.
     */
    public final void showActionSheet(TopicInfo topicInfo) {
        ViewUtils.runAfterLogin(new OpenDetailRunnable(this, topicInfo));
    }

    public final void openTopicDetail(TopicInfo topicInfo) {
        startTopicDetail(topicInfo, new Bundle());
    }

    /**
     * Missing guide url or share info becomes an empty string, so the open call never gets null;
     * topicInfo itself must not be null.
     */
    public static void shareGuideUrl(TopicInfo topicInfo) {
        String str;
        String str2 = "";
        if (topicInfo.getShareInfo() != null) {
            str = topicInfo.getShareInfo().getDefaultRemoteUrl();
        } else {
            str = str2;
        }
        if (topicInfo.getGuideUrl() != null) {
            str2 = topicInfo.getGuideUrl();
        }
        AppUtils.openUrlWithSource(str2, str);
    }

    /**
     * Cached role types are attached when present. The page opens only inside BrivoviaBizActivity,
     * otherwise the call does nothing; its result comes back through TopicDetailChangeListener.
     */
    protected final void startTopicDetail(TopicInfo topicInfo, Bundle bundle) {
        String kVString = KVCacheManager.getInstance().getKVString("role_type_cache", "");
        if (!TextUtils.isEmpty(kVString)) {
            bundle.putIntArray("roleInfo", StringUtil.splitToIntArray(kVString));
        }
        bundle.putInt("from", this.from);
        bundle.putParcelable("topicInfo", topicInfo);
        if (topicInfo != null) {
            bundle.putString("topicId", topicInfo.getId());
        }
        if (FrameworkFacade.getInstance().getEnvironment().getCurrentActivity() instanceof BrivoviaBizActivity) {
            FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(TopicDetailFragment.class.getName(), bundle, new TopicDetailChangeListener(this, topicInfo), false, false);
        }
    }
}
