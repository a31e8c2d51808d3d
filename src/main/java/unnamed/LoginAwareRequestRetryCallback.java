/*
 * This callback is handed to the login prompt on behalf of a LoginAwareRequest. When the prompt
 * reports success, it runs the request again with the listener saved on the owner. When the prompt
 * fails, it reports an error to that listener. If the owner has no listener, neither case does
 * anything.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Resumes the owning request after the login prompt closes.
 */
final class LoginAwareRequestRetryCallback extends ViewCallbackBase {

    final LoginAwareRequest owner;

    /**
     * The login info goes to ViewCallbackBase unchanged; this class keeps only the owning request.
     */
    LoginAwareRequestRetryCallback(LoginAwareRequest o, LoginInfo info) {
        super(info);
        owner = o;
    }

    @Override
    public final void onResult(boolean isSuccess, String message, JSONObject jsonObject) {
        if (isSuccess) {
            if (owner.listener != null) {
                // Runs the login check again with the saved listener, which now passes if the
                // login took effect.
                owner.executeAsync(owner.listener);
            }
        } else {
            if (owner.listener != null) {
                // A failed login is reported as error 5000020 with status -1 and an empty message.
                owner.listener.onRequestError(owner.getRequest(), new Bundle(), 5000020, -1, "");
            }
        }
    }
}
