/*
 * Completes the reply-permission check started by ForumThemeClickHandler for one theme. onSuccess
 * opens the reply screen when ForumUtils.isReplyAllowed accepts the result; a refusal or an error
 * shows the same no-permission toast, and a cancel does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

// 评论回复权限回调
final class ReplyPermissionCallback implements CheckPostRequestManager.Callback
{
    final ForumThemeClickHandler handler;
    final Theme theme;

    ReplyPermissionCallback(ForumThemeClickHandler aHandler,Theme aTheme)
    {
        handler = aHandler;
        theme = aTheme;
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onError()
    {
        ToastUtil.showToastRes(R.string.forum_no_permission_new_comment);
    }

    @Override
    public final void onSuccess(CheckPostResult result)
    {
        if (ForumUtils.isReplyAllowed(result))
        {
            ForumStatistics.reportReply(handler.host.listType, handler.host.forum.gameId);
            // The reply bundle combines the host forum's fid and gameId with the theme's tid and
            // the check result itself.
            Bundle bundle = ForumUtils.ForumBundles.newPostBundleWithTid(handler.host.forum.fid, handler.host.forum.gameId, theme.tid, result);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumReplyFragment.class.getName(), bundle);
        }
        else
        {
            ToastUtil.showToastRes(R.string.forum_no_permission_new_comment);
        }
    }
}
