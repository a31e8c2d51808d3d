/*
 * Bridges a Parcelable request task to a plain Callback. A success hands the Bundle on, and an
 * error hands on null, which GamePlayerGroupListCallback turns into its tips view. With a null
 * callback, both results are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;

public final class GamePlayerGroupListLoadListener implements BaseRequestTask.ParcelableCallback {
    final GamePlayerGroupListFragment fragment;
    final Callback callback;

    public GamePlayerGroupListLoadListener(GamePlayerGroupListFragment gamePlayerGroupListFragment, Callback callback) {
        this.fragment = gamePlayerGroupListFragment;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The Parcelable is cast to Bundle, so the task must deliver a Bundle or this throws
        // ClassCastException.
        Bundle bundle = (Bundle) parcelable;
        if (this.callback != null) {
            this.callback.accept(bundle);
        }
    }

    @Override
    public final void onError(long errorCode, int httpCode, String errorMsg) {
        if (this.callback != null) {
            this.callback.accept(null);
        }
    }
}
