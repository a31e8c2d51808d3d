/*
 * Handles the group list answer when the recommend window opens. It hides loading and records in
 * hasRecommendGroups whether any group came back. It then either opens ChatHomeWindow in the
 * content container or falls through to a friend list request, which GroupRecommendCallback
 * answers.
 */
package unnamed;

import java.util.List;

import jiuyou.gx.R;

/**
 * First step of default entry: existing groups send the user to the chat home; otherwise friends
 * are checked.
 */
final class RecommendGroupWindowGroupListCallback implements Callback {
    final RecommendGroupWindow window;

    RecommendGroupWindowGroupListCallback(RecommendGroupWindow window) {
        this.window = window;
    }

    @Override
    public final void accept(Object parcelable) {
        // An answer that is not a List throws ClassCastException here.
        List list = (List) parcelable;
        CommonViewHelper.toggleLoadingView(window.loadingView, false);
        if (list != null && !list.isEmpty()) {
            window.hasRecommendGroups = true;
            final FragmentWindow window2 = window.contentHost.currentWindow;
            // The chat home opens only while the host's current window exists and is showing;
            // otherwise nothing opens.
            if (window2 != null && window2.isShowing()) {
                window.contentHost.openWindow(R.id.fl_content_container,
                        ChatHomeWindow.class, null);
            }
        } else {
            window.hasRecommendGroups = false;
            // The loading view is shown again because a second request starts.
            CommonViewHelper.toggleLoadingView(window.loadingView, true);
            FriendCache.getInstance().requestFriendList(true, new GroupRecommendCallback(window));
        }
    }
}
