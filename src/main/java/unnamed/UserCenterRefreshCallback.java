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
        // On failure nothing happens. On success a silent check-in request is sent before all data
        // is refreshed.
        if (isSuccess) {
            UserCenterFragment.requestCheckInSilently(fragment);
            fragment.refreshAll();
        }
    }
}
