/*
 * Retry handler. It switches the forum's root state view to LOADING before asking the forum to
 * refresh, so the loading state shows while the refresh runs.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class ForumRetryClickListener implements View.OnClickListener {
    final NativeForum forum;

    @Override
    public void onClick(View view) {
        NativeForum.getRootStateView(forum).setState(NGStateView.ViewState.LOADING);
        forum.refreshForum();
    }

    public ForumRetryClickListener(NativeForum nativeForum) {
        forum = nativeForum;
    }
}
