/*
 * Handles the result of a group recommendation request for the IM home screen. Records a stat
 * event for each outcome and shows or hides the owner fragment's no-group guider, wiring a click
 * that opens the recommendation list with the same bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GroupRecommendRequestListener implements RequestManager.RequestListener {
    final IMHomeFriendListCallback parent;

    GroupRecommendRequestListener(IMHomeFriendListCallback friendListCallback) {
        this.parent = friendListCallback;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        // A failed request only records its event; the guider's visibility and click listener stay
        // as they were.
        StatManager.getInstance().recordEvent("requestgrprcmdrs", "xyhjqyd", "sb");
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        String recommendResult = bundle.getString("key_bundle_result");
        // A non-empty result string means recommendations exist, so the guider is shown
        // and opens them on click.
        if (!TextUtils.isEmpty(recommendResult)) {
            StatManager.getInstance().recordEvent("requestgrprcmdrs", "xyhjqyd", "yq");
            StatManager.getInstance().recordEvent("joingrpguide", "imxx_all");
            IMHomeFragment.getNoGroupGuider(this.parent.owner).setVisibility(View.VISIBLE);
            // Each success installs a new click listener that replaces any earlier one and uses
            // this request's bundle.
            IMHomeFragment.getNoGroupGuider(this.parent.owner).setOnClickListener(new GroupRecommendClickListener(this, bundle));
            return;
        }
        // An empty or missing result hides the guider and records the empty outcome.
        IMHomeFragment.getNoGroupGuider(this.parent.owner).setVisibility(View.GONE);
        StatManager.getInstance().recordEvent("requestgrprcmdrs", "xyhjqyd", "wq");
    }
}
