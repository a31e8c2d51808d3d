/*
 * Handles the reply to a forum message count request for a theme list fragment. When the fragment
 * is still attached, it reads a ForumMsgCount parcel from the result bundle and shows or hides the
 * fragment's message badge text. For a positive count it also broadcasts a
 * forum_star_count_changed notification carrying the result bundle plus the forum id given at
 * construction. Request errors are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class ForumMsgCountCallback implements RequestManager.RequestListener {
    final ThemeListFragment fragment;
    final int fid;
    public ForumMsgCountCallback(ThemeListFragment caller, int f) {
        fragment = caller;
        fid = f;
    }
    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The reply can arrive after the fragment has been detached, and touching its views or
        // resources then would be invalid, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        // A class loader is set before getParcelable because a Bundle needs one to rebuild custom
        // Parcelable classes.
        data.setClassLoader(ForumReplayMsg.class.getClassLoader());
        ForumMsgCount forumMsgCount = data.getParcelable("msgCount");
        if (forumMsgCount != null && forumMsgCount.count > 0) {
            if (ThemeListFragment.getMessageText(fragment) != null) {
                ThemeListFragment.getMessageText(fragment).setVisibility(View.VISIBLE);
                // Counts below 100 are shown as they are, and 100 or more collapse to "99+". For
                // example, 42 gives "42" and 250 gives "99+".
                String content = String.valueOf(forumMsgCount.count < 100 ? forumMsgCount.count : "99+");
                SpannableString span = new SpannableString(content + ThemeListFragment.getBrivoViaApp(fragment).getResources().getString(R.string.txt_msg_count));
                // Only the count part, from index 0 to content.length(), is coloured; the appended
                // label keeps the default text colour.
                span.setSpan(new ForegroundColorSpan(ThemeListFragment.getAppContext(fragment).
                        getResources().getColor(R.color.mygame_upgrade_btn_stroke)), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ThemeListFragment.getMessageText(fragment).setText(span);
            }
            // The fid is added to the same bundle the request returned, so notification receivers
            // get both the msgCount parcel and the forum id.
            data.putInt("fid", fid);
            Notification notification = new Notification("forum_star_count_changed", data);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        } else {
            if (ThemeListFragment.getMessageText(fragment) != null) {
                ThemeListFragment.getMessageText(fragment).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Failures leave the badge as it was.
     */
    @Override
    public final void onRequestError(Request request, Bundle data, int stCode, int bizCode, String errorMsg) {
    }
}
