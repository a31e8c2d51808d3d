/*
 * Login callback that calls followStar with the stored args and listener after a successful login.
 * It skips that call if args sets ignore_login_callback. A failed login does nothing and does not
 * call the listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class LoginCallbackAddBlacklist extends ViewCallbackBase {
    LoginCallbackAddBlacklist(RelationshipController service,
            LoginInfo accountInfo,
            Bundle args,
            IResultListener listener) {
        super(accountInfo);
        this.service = service;
        this.args = args;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final Bundle args;
    private final IResultListener listener;

    @Override
    public final void onResult(boolean success, String message, JSONObject info) {
        // getBoolean returns false for a missing key, so the call runs unless args sets the flag.
        boolean ignoreCallback = args.getBoolean("ignore_login_callback");
        if (success && !ignoreCallback) {
            service.followStar(args, listener);
        }
    }
}
