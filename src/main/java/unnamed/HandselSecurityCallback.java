/*
 * Resumes a flower gift after a security step. On success it sends the gift again through the
 * controller with the saved request bundle, refresh flag and listener; otherwise it shows the
 * bind_phone_failed toast.
 */
package unnamed;

import jiuyou.gx.R;

import org.json.JSONObject;

final class HandselSecurityCallback implements SecurityCallback {
    final HandselFlowerCallback callback;

    HandselSecurityCallback(HandselFlowerCallback handselFlowerCallback) {
        this.callback = handselFlowerCallback;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject result) {
        if (success) {
            this.callback.controller.handleHandselFlower(this.callback.bundle, this.callback.needRefresh, this.callback.listener);
        } else {
            ToastUtil.showTextRes(R.string.bind_phone_failed);
        }
    }
}
