/*
 * Opens the forum's message list from a theme list and clears the unread badge. It hides the
 * message count text and starts ForumMsgListFragment with fid, an optional title, the page type
 * and the a1 key. It then broadcasts forum_star_count_changed with a count of zero.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

public final class ThemeListMsgClickListener implements View.OnClickListener {
    final ThemeListFragment _this;

    public ThemeListMsgClickListener(ThemeListFragment themeListFragment) {
        this._this = themeListFragment;
    }

    @Override
    public final void onClick(View v) {
        ThemeListFragment.getMessageText(this._this).setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putInt("fid", ThemeListFragment.getAdapter(this._this).fid);
        // The title is set only for a non-empty forum name; it is the name followed by the
        // txt_star_bar_info string.
        if (!TextUtils.isEmpty(ThemeListFragment.getAdapter(this._this).getForumName())) {
            bundle.putString("title", ThemeListFragment.getAdapter(this._this).getForumName() + ThemeListFragment.getClientApplication(this._this).getResources().getString(R.string.txt_star_bar_info));
        }
        bundle.putInt("page", ThemeListFragment.getAdapter(this._this).listType);
        // a1 is "xb_" for list type 2 and empty otherwise.
        bundle.putString("a1", ForumStatistics.buildPageKey(ThemeListFragment.getAdapter(this._this).listType, ""));
        FrameworkFacade.getInstance().getEnvironment().startFragment(ForumMsgListFragment.class.getName(), bundle);
        // The zero count goes into the same bundle after the fragment is started, and that bundle,
        // with fid and page still in it, becomes the notification payload.
        ForumMsgCount forumMsgCount = new ForumMsgCount();
        forumMsgCount.count = 0;
        bundle.putParcelable("msgCount", forumMsgCount);
        Notification notification = new Notification("forum_star_count_changed", bundle);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
    }
}
