/*
 * Handles the result of the new-post permission check for a theme list. An error or a refusal
 * shows the no-permission toast, a cancel does nothing, and a permitted result opens the post
 * editor for the list's forum.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

public final class NewThemePermissionCallback implements CheckPostRequestManager.Callback {
    final ThemeListFragment _this;

    public NewThemePermissionCallback(ThemeListFragment themeListFragment) {
        this._this = themeListFragment;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError() {
        ToastUtil.showToast(R.string.forum_no_permission_new_theme);
    }

    @Override
    public final void onSuccess(CheckPostResult checkPostResult) {
        CheckPostResult checkPostResult2 = checkPostResult;
        // A successful check can still deny new threads through isNewThreadAllowed, which then
        // gets the same toast as an error.
        if (!ForumUtils.isNewThreadAllowed(checkPostResult2)) {
            ToastUtil.showToast(R.string.forum_no_permission_new_theme);
            return;
        }
        Bundle newPostBundle = ForumUtils.ForumBundles.newPostBundle(ThemeListFragment.getAdapter(this._this).forum.fid, ThemeListFragment.getAdapter(this._this).forum.gameId, checkPostResult2);
        // a1 is "xb_" for list type 2 and empty otherwise, since buildPageKey gets an empty key.
        newPostBundle.putString("a1", ForumStatistics.buildPageKey(ThemeListFragment.getAdapter(this._this).listType, ""));
        FrameworkFacade.getInstance().getEnvironment().startFragment(ForumEditFragment.class.getName(), newPostBundle);
    }
}
