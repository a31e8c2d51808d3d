/*
 * Adapts a parcelable request callback to an ActiveInfoCallback. A successful load passes the
 * parcel, cast to ActiveInfo, to the callback, and any error reports null instead.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;

public final class ActiveInfoLoadListener implements BaseRequestTask.ParcelableCallback {
    final ActiveNotificationManager.ActiveInfoCallback callback;
    final ActiveNotificationManager manager;
    public ActiveInfoLoadListener(ActiveNotificationManager activeNotificationManager, ActiveNotificationManager.ActiveInfoCallback callback2) {
        manager = activeNotificationManager;
        callback = callback2;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The cast throws ClassCastException if the request delivers a different Parcelable type.
        ActiveInfo activeinfo = (ActiveInfo) parcelable;
        callback.onResult(activeinfo);
    }

    @Override
    public final void onError(long l, int i, String s) {
        callback.onResult(null);
    }
}
