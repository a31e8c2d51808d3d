/*
 * Finishes the login prompt opened by GuildInfoManager.addGuildCallback. A successful login starts
 * the guild-info fetch with the manager as listener, and a failed one fails every queued guild
 * callback.
 */
package unnamed;

import org.json.JSONObject;

final class LoginFloatViewCallback extends ViewCallbackBase {

    final GuildInfoManager owner;

    LoginFloatViewCallback(GuildInfoManager owner, LoginInfo accountInfo) {
        super(accountInfo);
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean mIsLoginSuccess, String mNgName,
                               JSONObject mNGUserData) {
        if (mIsLoginSuccess) {
            AccountState.getInstance().getAccountInfo();
            MyGuildInfoApi.fetchMyGuildInfo(
                    UserSession.getUcid(), owner);
        } else {
            owner.clearGuildCallbacks();
        }

    }
}
