/*
 * Handles a list load on the IM home page: an empty or null result starts a
 * RelativeGameSearchRequest whose GroupRecommendRequestListener reports back to this callback,
 * while any entry hides the page's no-group guider. Load errors are ignored.
 */
package unnamed;

import android.view.View;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import java.util.ArrayList;

/**
 * Decides after the group list loads whether to look for recommended groups.
 */
public final class IMHomeFriendListCallback implements LoadCallback {
    final IMHomeFragment owner;

    public IMHomeFriendListCallback(IMHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }

    @Override
    public final void onSuccess(Object data) {
        // The data must be an ArrayList or null; any other type throws ClassCastException here.
        ArrayList groups = (ArrayList) data;
        // A null or empty group list triggers a recommendation request, and the guider stays in
        // its current state until that request answers.
        if (groups == null || groups.isEmpty()) {
            // The stats event is recorded before the request is sent.
            StatManager.getInstance().recordEvent("requestgrprcmd", "xyhjqyd");
            RelativeGameSearchRequest relativeGameSearchRequest = new RelativeGameSearchRequest();
            // The listener holds this callback, and through it the fragment, until the request
            // answers.
            GroupRecommendRequestListener groupRecommendRequestListener = new GroupRecommendRequestListener(this);
            relativeGameSearchRequest.executeAsync(groupRecommendRequestListener);
        } else {
            // Having any group hides the no-group guider.
            IMHomeFragment.getNoGroupGuider(this.owner).setVisibility(View.GONE);
        }
    }
}
