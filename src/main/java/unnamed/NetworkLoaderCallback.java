/*
 * Adapts Bundle results to a LoadCallback: success passes the object under key_bundle_result, and
 * an error passes the code as an int along with the message.
 */
package unnamed;

import android.os.Bundle;

final class NetworkLoaderCallback implements BaseRequestTask.BundleCallback {
    final LoadCallback callback;
    final NetworkLoader loader;

    NetworkLoaderCallback(NetworkLoader loader, LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Bundle data) {
        callback.onSuccess(data
                .getParcelable("key_bundle_result"));
    }

    @Override
    public final void onError(long code, int request, String msg) {
        // Codes outside the int range make parseInt throw NumberFormatException.
        callback.onError(Integer.parseInt(String.valueOf(code)), msg);
    }
}
