package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import org.json.JSONObject;

/**
 * 刷新所有数据的回调
 * 
 */
public final class UserCenterRefreshCallback extends JsonCallbackAdapter {

    final UserCenterFragment fragment;

    public UserCenterRefreshCallback(final UserCenterFragment fragment, final LoginInfo owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean isSuccess, JSONObject data) {
        // On failure nothing happens. On success all data is refreshed, then a silent check-in
        // request is sent.
        if (isSuccess) {
            fragment.refreshAll();
            UserCenterFragment.requestCheckInSilently(fragment);
        }
    }
}
