/*
 * Handles the result of the reply-permission check for one thread. On success it saves the result
 * on the forum. If replying is allowed, it records a reply stat and opens the reply screen with
 * the forum id, game id, the thread's tid, the check result and the tab tag. Otherwise, and on
 * error, it shows a no-permission toast. A cancel does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.view.NativeForum;

import jiuyou.gx.R;

public final class ForumReplyCheckCallback implements CheckPostRequestManager.Callback {

    final NativeForum forum;
    final Theme theme;

    public ForumReplyCheckCallback(NativeForum nativeForum, Theme thread) {
        forum = nativeForum;
        theme = thread;
    }

    @Override
    public void onSuccess(CheckPostResult resultData) {
        // Saved before canReply runs, because canReply reads the stored result.
        NativeForum.setCheckResult(forum, resultData);
        if (NativeForum.canReply(forum)) {
            // 记录统计
            StatManager.getInstance().recordEventFull("btn_reply",
                    NativeForum.getTabTag(forum) + "bksy_all", forum.gameId + "", "");
            // The thread captured at construction supplies the tid.
            Bundle bundle = ForumUtils.ForumBundles.newPostBundleWithTid(forum.forum.fid, forum.forum.gameId, theme.tid,
                    NativeForum.getCheckResult(forum));
            bundle.putString("a1", NativeForum.getTabTag(forum));
            // 发送统计关键字
            NativeForum.getEnvironment(forum).startFragment(
                    ForumReplyFragment.class.getName(), bundle);
        } else {
            ToastUtil.showToast(R.string.forum_no_permission_new_comment);
        }
    }

    @Override
    public void onError() {
        ToastUtil.showToast(R.string.forum_no_permission_new_comment);
    }

    @Override
    public void onCancel() {
    }
}
