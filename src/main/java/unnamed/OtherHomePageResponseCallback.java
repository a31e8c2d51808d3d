/*
 * Callback for a JSON request that, on success, opens the remark screen for the other user with
 * the arguments bundle captured when the callback was built; a failed result is ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import org.json.JSONObject;

public final class OtherHomePageResponseCallback extends JsonCallbackAdapter {
    final OtherHomePageFragment fragment;
    final Bundle bundle;

    public OtherHomePageResponseCallback(OtherHomePageFragment otherHomePageFragment, LoginInfo loginInfo, Bundle args) {
        super(loginInfo);
        fragment = otherHomePageFragment;
        bundle = args;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (success) {
            OtherHomePageFragment.startRemarkFor(fragment, bundle);
        }
    }
}
