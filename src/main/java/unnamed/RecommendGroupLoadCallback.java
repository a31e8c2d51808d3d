/*
 * Applies the recommended-group response to RecommendGroupWindow after hiding the loading view. A
 * null bundle, a missing list and an empty list all take the same fallback. If the window can go
 * back, it shows the empty-tips layout. Otherwise it switches to ChatHomeWindow if the current
 * window is showing. A non-empty list fills the adapter, sets the title and records a stat event.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.floating.FloatWindowService;

import jiuyou.gx.R;

final class RecommendGroupLoadCallback implements Callback {
    final RecommendGroupWindow window;

    RecommendGroupLoadCallback(RecommendGroupWindow window) {
        this.window = window;
    }

    @Override
    public final void accept(Object data) {
        Bundle bundle = (Bundle) data;
        CommonViewHelper.toggleLoadingView(window.loadingView, false);
        if (bundle != null) {
            // Replaces the window's list with the bundle's, so a missing list leaves groups null.
            window.groups = bundle.getParcelableArrayList("list");
            if (window.groups != null) {
                if (window.groups.size() == 0) {
                    // When entered with back allowed, the window stays and shows the empty tips
                    // instead of leaving.
                    if (window.canGoBack) {
                        window.emptyTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        final FragmentWindow fragmentWindow = window.contentHost.currentWindow;
                        if (fragmentWindow != null && fragmentWindow.isShowing()) {
                            window.contentHost.openWindow(R.id.fl_content_container,
                                    ChatHomeWindow.class, null);
                        }
                    }
                } else {
                    window.groupAdapter.setGroups(window.groups);
                    // The title is the game name with a fixed suffix.
                    window.titleView.setText(FloatWindowService.getGameName() + "群");
                    // The stat source tag is chosen in order: from the chat list first, then the
                    // default entry without back, then the list with back. Each sends the game id
                    // and the group count as strings.
                    if (window.fromChatList) {
                        StatManager.getInstance().recordEventFull("list_recomdimgrp", "xgj_lt-xxlb",
                                window.gameId + "", window.groups.size() + "");
                    } else if (!window.canGoBack) {
                        StatManager.getInstance().recordEventFull("list_recomdimgrp", "xgj_lt-mr", window.gameId
                                + "", window.groups.size() + "");
                    } else {
                        StatManager.getInstance().recordEventFull("list_recomdimgrp", "xgj_lt-qlb", window.gameId
                                + "", window.groups.size() + "");
                    }
                }
            } else if (window.canGoBack) {
                window.emptyTipsLayout.setVisibility(View.VISIBLE);
            } else {
                final FragmentWindow fragmentWindow = window.contentHost.currentWindow;
                if (fragmentWindow != null && fragmentWindow.isShowing()) {
                    window.contentHost.openWindow(R.id.fl_content_container,
                            ChatHomeWindow.class, null);
                }
            }
        } else if (window.canGoBack) {
            window.emptyTipsLayout.setVisibility(View.VISIBLE);
        } else {
            final FragmentWindow fragmentWindow = window.contentHost.currentWindow;
            if (fragmentWindow != null && fragmentWindow.isShowing()) {
                window.contentHost.openWindow(R.id.fl_content_container,
                        ChatHomeWindow.class, null);
            }
        }
    }
}
