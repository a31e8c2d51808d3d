/*
 * Handles the result of a group-list load for RecommendGroupWindow. A non-empty list records that
 * groups exist and switches to ChatHomeWindow if the current window is showing. A null or empty
 * list falls back to the window's recommended-group request. Any error shows the network error
 * view.
 */
package unnamed;

import java.util.ArrayList;

import jiuyou.gx.R;

final class GroupRecommendCallback implements LoadCallback {
    final RecommendGroupWindow window;

    GroupRecommendCallback(RecommendGroupWindow window) {
        this.window = window;
    }

    @Override
    public final void onSuccess(Object object) {
        ArrayList arrayList = (ArrayList) object;
        CommonViewHelper.toggleLoadingView(window.loadingView, false);

        if (arrayList != null && !arrayList.isEmpty()) {
            window.hasAllGroups = true;
            final FragmentWindow fragmentWindow = window.contentHost.currentWindow;
            if (fragmentWindow != null && fragmentWindow.isShowing()) {
                window.contentHost.openWindow(R.id.fl_content_container,
                        ChatHomeWindow.class, null);
            }
        } else {
            window.hasAllGroups = false;
            window.loadGroupList();
        }
    }

    @Override
    public final void onError(int errorCode, String msg) {
        CommonViewHelper.showNetworkError(window.loadingView, window);
    }
}
