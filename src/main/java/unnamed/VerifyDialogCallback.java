/*
 * Adapts the mobile verification dialog's result to a LoadCallback. Success hands on the returned
 * JSON data, and failure becomes onError with code -1 and the dialog's message.
 */
package unnamed;

import org.json.JSONObject;

final class VerifyDialogCallback implements MobileVerifyCallback {
    private final FriendController controller;
    private final LoadCallback callback;

    VerifyDialogCallback(FriendController controller, LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String errorMessage, JSONObject data) {
        if (success) {
            this.callback.onSuccess(data);
        } else {
            this.callback.onError(-1, errorMessage);
        }
    }
}
