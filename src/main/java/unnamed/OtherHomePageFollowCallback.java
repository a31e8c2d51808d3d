/*
 * Callback for a JSON request made on another user's home page; on success it reloads that user's
 * info, passing true to loadUserInfoFor, and on failure it does nothing.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import org.json.JSONObject;

public final class OtherHomePageFollowCallback extends JsonCallbackAdapter {
    final OtherHomePageFragment fragment;

    public OtherHomePageFollowCallback(OtherHomePageFragment otherHomePageFragment, LoginInfo loginInfo) {
        super(loginInfo);
        fragment = otherHomePageFragment;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (success) {
            OtherHomePageFragment.loadUserInfoFor(fragment, true);
        }
    }
}
