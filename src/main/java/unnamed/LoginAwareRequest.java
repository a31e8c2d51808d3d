/*
 * Base for requests that need a logged-in user. executeAsync checks the session before
 * dispatching; with no valid session it starts a login prompt and sends nothing. parseResponse
 * treats code 5000014 as a login problem, prompting login instead of throwing. Every other failure
 * throws NetworkException. The listener is stored in a package-visible field before either branch
 * runs.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public abstract class LoginAwareRequest extends BaseRequestTask {
    RequestManager.RequestListener listener;

    private ViewCallbackBase loginCallback;

    @Override
    public final void executeAsync(RequestManager.RequestListener callback) {
        // Stored before the session check, so it is set even when the request is not sent now.
        listener = callback;
        if (!UserSession.isSessionValid()) {
            promptLogin();
        } else {
            super.executeAsync(callback);
        }
    }

    @Override
    public Bundle parseResponse(ApiResponse response) throws RequestException, NetworkException {
        // A success yields an empty bundle; subclasses add their own data on top.
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            // This code prompts login and returns the empty bundle without throwing.
            if (response.getCode() == 5000014) {
                promptLogin();
            } else {
                throw new NetworkException(response.getMessage(), response.getCode());
            }
        }
        return bundle;
    }

    private void promptLogin() {
        // loginCallback is never assigned in this class, so each prompt builds a new
        // LoginAwareRequestRetryCallback.
        if (loginCallback == null) {
            // The login info carries the localized login and after-login strings and a fixed
            // summary; it is handed, together with this request, to the retry callback.
            LoginInfo data = new LoginInfo(1);
            data.displayName = BrivoViaClientApplication.getInstance().getString(R.string.login);
            data.avatarUrl = BrivoViaClientApplication.getInstance().getString(R.string.handle_after_login);
            data.summary = "floatview";

            AccountManager.getInstance().login(new LoginAwareRequestRetryCallback(this, data));
        } else {
            AccountManager.getInstance().login(loginCallback);
        }
    }
}
