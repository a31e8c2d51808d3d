/*
 * Handles the result of the post-permission check. It stores the result on the forum, then either
 * opens the post editor with the forum id, game id, check result and tab tag, or shows a
 * no-permission toast. An error shows the same toast, and a cancel does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.view.NativeForum;

import jiuyou.gx.R;

/**
 * 论坛发帖权限校验回调接口
 */
public final class ForumPostCheckCallback implements CheckPostRequestManager.Callback {

    final NativeForum forum;

    public ForumPostCheckCallback(NativeForum nativeForum) {
        forum = nativeForum;
    }

    @Override
    public void onSuccess(CheckPostResult resultData) {

        // Stored before canPostThread runs, so that check reads this result.
        NativeForum.setCheckResult(forum, resultData);

        if (NativeForum.canPostThread(forum)) {
            Bundle bundle = ForumUtils.ForumBundles.newPostBundle(forum.forum.fid, forum.forum.gameId,
                    NativeForum.getCheckResult(forum));
            // The "a1" key carries the tab tag to the editor.
            bundle.putString("a1", NativeForum.getTabTag(forum));
            // 发帖时传递入口统计关键字
            NativeForum.getEnvironment(forum).startFragment(
                    ForumEditFragment.class.getName(), bundle);
        } else {
            ToastUtil.showToast(R.string.forum_no_permission_new_theme);
        }
    }

    @Override
    public void onError() {
        ToastUtil.showToast(R.string.forum_no_permission_new_theme);
    }

    @Override
    public void onCancel() {
    }

}
