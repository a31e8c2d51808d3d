/*
 * Handles the server's reply to an authentication check. It caches any returned securityToken,
 * then either lets the action proceed or asks the user to bind a phone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.library.storage.cache.KVCacheManager;

import org.json.JSONObject;

final class AuthResultTask implements Runnable {
    final NeedAuthenticationCheckTask task;
    final SdkResponse result;

    AuthResultTask(final NeedAuthenticationCheckTask parentAction, final SdkResponse result) {
        this.task = parentAction;
        this.result = result;
    }

    @Override
    public final void run() {
        JSONObject data = (JSONObject) this.result.data;
        if (data != null) {
            String securityToken = data.optString("securityToken");
            if (!TextUtils.isEmpty(securityToken)) {
                KVCacheManager.getInstance().putKVString("securityToken", securityToken);
            }
            // optInt gives 0 when the key is absent, so only an explicit needAuthenticate of 1
            // leads to the prompt; a null data object also falls through to it.
            if (data.optInt("needAuthenticate") != 1) {
                this.task.callback.onAuthPassed();
                return;
            }
        }
        this.task.callback.showBindConfirmDialog();
    }
}
