/*
 * Routes clicks from a forum theme list to the matching screen and reports each action to
 * ForumStatistics. Plain clicks, long clicks and reply clicks all go through openTheme, which
 * opens the detail page and reports the theme's displayOrder; item clicks open the detail page at
 * a given position instead. Each screen opened by openThemeDetail receives the host model's
 * pageSize as "type". The share action checks closure locally, then hands the reply-permission
 * check to CheckPostRequestManager, whose ReplyPermissionCallback reads the same host to open the
 * reply screen.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import jiuyou.gx.R;

public final class ForumThemeClickHandler implements ThemeActionCallback
{
    /**
     * List model shared with ReplyPermissionCallback; it supplies pageSize, listType and the forum
     * whose gameId goes into every statistics report.
     */
    ThemeListModel host;

    public ForumThemeClickHandler(ThemeListModel aHost)
    {
        host = aHost;
    }

    // 普通帖子进入帖子详情页，其它帖子以网页形式打开
    private void openThemeDetail(Theme theme, int i)
    {
        if (theme != null) {
            // Themes for which ForumUtils.isZeroOrOne holds on their special field open in the
            // native detail fragment; any other value opens theme.url in a web page fragment.
            if (ForumUtils.isZeroOrOne(theme.special))
            {
                // NO_TID means no position was chosen, so a plain thread bundle is used; any other
                // value is passed to postDetailBundleWithWhere with a trailing 0.
                if (i == ThemeListModel.NO_TID) {
                    Bundle bundle = ForumUtils.ForumBundles.threadBundle(theme.tid);
                    bundle.putInt("type", host.pageSize);
                    bundle.putInt("bundle_forum_type", host.listType);
                    int s = host.listType;
                    // The a1 key is built from listType with an empty second part, the same as in
                    // the other branch.
                    bundle.putString("a1", ForumStatistics.buildPageKey(s, ""));
                    FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(), bundle);
                } else {
                    Bundle bundle = ForumUtils.ForumBundles.postDetailBundleWithWhere(theme.tid, i, 0);
                    bundle.putInt("type", host.pageSize);
                    bundle.putInt("bundle_forum_type", host.listType);
                    bundle.putString("a1", ForumStatistics.buildPageKey(host.listType, ""));
                    FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(), bundle);
                }
            }
            else
            {
                String s = theme.url;
                Bundle bundle = new Bundle();
                bundle.putString("url", s);
                bundle.putInt("type", host.pageSize);
                FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
            }
        }
    }

    @Override
    public final void onThemeClicked(Theme theme)
    {
        openTheme(theme);
    }

    @Override
    public final void onThemeItemClicked(Theme theme, int i)
    {
        openThemeDetail(theme, i);
        // Item clicks are reported with the same reply statistic that ReplyPermissionCallback
        // sends before opening the reply screen.
        ForumStatistics.reportReply(host.listType, host.forum.gameId);
    }

    @Override
    public final void onThemeRemoved(int gameId)
    {
        // gameId here is the argument; the statistics call passes the host forum's gameId
        // alongside it.
        ActivityRouter.openHomePage(gameId, host.pageSize, null, null);
        ForumStatistics.reportZoneView(host.listType, gameId, host.forum.gameId);
    }

    // 以帖子图片列表打开大图浏览，优先使用缩略图地址
    @Override
    public final void onThemeItemLongClicked(Theme theme, int i)
    {
        // One URL per image in list order, so index i points at the same image in the viewer as in
        // the theme.
        int j = theme.imageList.size();
        String as[] = new String[j];
        for (int k = 0; k < j; k++)
        {
            String s;
            if (!TextUtils.isEmpty(theme.imageList.get(k).asurl))
                s = theme.imageList.get(k).asurl;
            else
                s = theme.imageList.get(k).aurl;
            as[k] = s;
        }

        ViewUtils.openImageViewer(as, i);
        ForumStatistics.reportPicture(host.listType, host.forum.gameId);
    }

    @Override
    public final void onThemeLongClicked(Theme theme)
    {
        openTheme(theme);
    }

    // 打开帖子详情并上报点击统计
    private void openTheme(Theme theme)
    {
        openThemeDetail(theme, ThemeListModel.NO_TID);
        ForumStatistics.reportActivity(host.listType, host.forum.gameId, theme.displayOrder);
    }

    @Override
    public final void onListChanged()
    {
    }

    @Override
    public final void onThemeReplyClicked(Theme theme)
    {
        openTheme(theme);
    }

    // 帖子已关闭时提示，否则先检查回复权限
    @Override
    public final void onThemeShareClicked(Theme theme)
    {
        // A null theme is ignored; closed equal to 1 shows a toast whose message is formatted with
        // the reply string, and no permission check is made.
        if (theme != null)
            if (theme.closed == 1)
            {
                String s = BrivoViaClientApplication.getInstance().getString(R.string.reply);
                ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.posts_thread_closed, s));
            }
            else
            {
                // The outcome arrives through ReplyPermissionCallback, which opens the reply
                // screen only when the check result allows replying.
                CheckPostRequestManager checkpostrequestmanager = new CheckPostRequestManager(new ReplyPermissionCallback(this,theme));
                checkpostrequestmanager.setTarget(host.forum, 2, theme.tid);
                checkpostrequestmanager.checkPost();
            }
    }
}
