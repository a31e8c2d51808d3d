/*
 * Runnable that sends a register call with the stored RegisterParams and hands the outcome to the
 * main thread. With a network it calls presenter.onStart, performs RegisterController.register,
 * and posts a CallbackRunner carrying itself and the response, whether or not the call succeeded.
 */
package unnamed;

import org.json.JSONObject;

final class FavoriteHost implements Runnable {
    final RegisterParams request;
    final TaskListener presenter;

    FavoriteHost(TaskListener presenter, RegisterParams request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void run() {
        // Without a network, no request is made and onStart is not called; FavoriteNoNetworkRunnable is
        // posted instead.
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.onStart();
            SdkResponse response = RegisterController.register(1, request);
            if (response.success) {
                Object body = response.data;
                JSONObject json = (body instanceof JSONObject) ? (JSONObject) body : null;
                if (json != null) {
                    json.optInt("ucid");
                }
            }
            ThreadPools.postToMain(new CallbackRunner(this, response));
        } else {
            ThreadPools.postToMain(new FavoriteNoNetworkRunnable(this));
        }
    }
}
