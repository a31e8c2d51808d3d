/*
 * Static helpers for the comment screen. They store the chosen comment order in KeyValueCache,
 * find or remove comments by id in a list, and compare ucids with the signed-in account. They also
 * build a GuildUserInfo for that account and choose which long-press menu to show. Every ownership
 * check reduces to isSelfUcid, which reads the current account's ucid on each call.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

/**
 * 评论帮助类
 */
public final class FeedCommentHelper {

    // 获取评论排序类型
    public static int getCommentOrder() {
        // A missing or empty value yields -1; a stored value that is not numeric makes
        // Integer.valueOf throw NumberFormatException.
        CacheEntry cacheEntry = KeyValueCache.getInstance().get("prefs_key_feed_comment_order");
        if (cacheEntry == null || TextUtils.isEmpty(cacheEntry.value)) {
            return -1;
        } else {
            return Integer.valueOf(cacheEntry.value);
        }
    }

    // 设置评论排序类型
    public static void setCommentOrder(int type) {
        // The order is stored as a string under the key that getCommentOrder reads; e.g. 2 is
        // stored as "2".
        KeyValueCache.getInstance().put("prefs_key_feed_comment_order", String.valueOf(type), -1, true);
    }

    public static boolean containsComment(String commentId, List<TopicComment> dataList) {
        // An empty id, a null list or an empty list returns false; null elements are skipped.
        if (!TextUtils.isEmpty(commentId) && dataList != null && dataList.size() != 0) {
            for (TopicComment data : dataList) {
                if (data != null && commentId.equals(data.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void removeComment(String commentId, List<TopicComment> dataList) {
        if (!TextUtils.isEmpty(commentId) && dataList != null && dataList.size() != 0) {
            // Removing through the iterator deletes every element with a matching id, not just the
            // first, without a concurrent-modification error.
            Iterator<TopicComment> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                TopicComment data = iterator.next();
                if (data != null && commentId.equals(data.getId())) {
                    iterator.remove();
                }
            }
        }
    }

    public static boolean isSelfUcid(long authorUcid) {
        // Requires getAccountInfo to be non-null; an author ucid of 0 matches whenever the account
        // ucid is also 0.
        UserSession accountInfo = AccountState.getInstance().getAccountInfo();
        long userId = accountInfo.getUcid();
        return authorUcid == userId;
    }

    public static boolean isSelfComment(TopicComment comment) {
        return comment.getCommenter() != null && isSelfUcid(comment.getCommenter().getUcid());
    }

    public static boolean isTopicAuthor(TopicInfo topic) {
        return topic != null && topic.getAuthor() != null && isSelfUcid(topic.getAuthor().getUcid());
    }

    public static void showCommentMenu(View anchor, long topicAuthorUcid, TopicComment comment, View.OnClickListener copyListener, ActionSheet.ConfirmListener deleteListener) {
        // Delete is offered only when the viewer wrote the topic and the comment belongs to
        // someone else; otherwise the menu offers copy only.
        if (isSelfUcid(topicAuthorUcid) && !isSelfComment(comment)) {
            ActionSheet<TopicComment> deleteAction = new ActionSheet<>(R.string.delete, R.color.copy_dialog_text_color, comment, deleteListener);
            CopyMenuHelper.showMenu(anchor, comment.getText(), copyListener, deleteAction);
        } else {
            CopyMenuHelper.showMenu(anchor, comment.getText(), copyListener);
        }
    }

    public static GuildUserInfo buildSelfUserInfo() {
        GuildUserInfo userInfo = new GuildUserInfo();
        // Any missing section leaves its fields at the GuildUserInfo defaults; with no centerInfo
        // even the ucid stays unset.
        UserCenterInfo centerInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
        if (centerInfo != null) {
            if (centerInfo.userInfo != null) {
                userInfo.setName(centerInfo.userInfo.userName);
                userInfo.setAvatar(centerInfo.userInfo.customAvatar);
                userInfo.setGender(centerInfo.userInfo.gender);
                // Any non-empty biggieQualifier becomes flag 1; otherwise the flag is 0.
                userInfo.setBiggieFlag(TextUtils.isEmpty(centerInfo.userInfo.biggieQualifier) ? 0 : 1);
            }
            if (centerInfo.userLevelInfo != null) {
                userInfo.setLevel(centerInfo.userLevelInfo.level);
            }
            userInfo.setUcid(AccountState.getInstance().getAccountInfo().getUcid());
            if (centerInfo.userMemberInfo != null) {
                userInfo.setMbStatus(centerInfo.userMemberInfo.status);
            }
        }
        return userInfo;
    }

    public static boolean containsUser(GuildUserInfo userInfo, List<GuildUserInfo> userInfoList) {
        if (userInfo == null || userInfoList == null || userInfoList.size() == 0) {
            return false;
        }
        for (GuildUserInfo guildUserInfo : userInfoList) {
            if (guildUserInfo != null) {
                // Users are matched by ucid alone, and null entries are skipped.
                if (guildUserInfo.getUcid() == userInfo.getUcid()) {
                    return true;
                }
            }
        }
        return false;
    }

}
