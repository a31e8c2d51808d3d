/*
 * Returns the topic photo list result to the caller of "sns_feed_get_topic_photo_list". A success
 * passes the result Bundle through unchanged. An error passes a new Bundle with only
 * "error_message" and drops the error code. The listener must be non-null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class PhotoListCallback implements LoadCallback {
    final SnsMessageController owner;
    final IResultListener listener;

    PhotoListCallback(SnsMessageController snsMessageController, IResultListener iResultListener) {
        this.owner = snsMessageController;
        this.listener = iResultListener;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result that is not a Bundle throws ClassCastException here.
        Bundle bundle = (Bundle) result;
        this.listener.onResult(bundle);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("error_message", errorMessage);
        this.listener.onResult(bundle);
    }
}
