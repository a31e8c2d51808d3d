/*
 * Login callback that opens the controller's blacklist dialog with the stored args and listener
 * after a successful login. On a failed login nothing runs and the listener is not called; message
 * and info are not read.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class LoginCallbackRemoveBlacklist extends ViewCallbackBase {
    LoginCallbackRemoveBlacklist(RelationshipController service, LoginInfo accountInfo, Bundle args, IResultListener listener) {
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
        if (success) {
            service.showBlacklistDialog(args, listener);
        }
    }
}
