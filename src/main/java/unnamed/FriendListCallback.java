/*
 * Packs the friend list load result for the caller. Success puts the list under "friendInfoList"
 * with "result" true. Failure puts "result" false, the error code under "resultCode" and the
 * message under "error_message".
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

final class FriendListCallback implements LoadCallback {
    private final FriendController controller;
    private final IResultListener listener;

    FriendListCallback(FriendController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object o) {
        // The value must be an ArrayList of Parcelable items; at runtime the cast checks only
        // ArrayList, hence the suppressed warning.
        ArrayList<Parcelable> list = (ArrayList<Parcelable>)o;
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        result.putParcelableArrayList("friendInfoList", list);
        this.listener.onResult(result);
    }

    @Override
    public final void onError(int i, String s) {
        Bundle result = new Bundle();
        result.putBoolean("result", false);
        result.putInt("resultCode", i);
        result.putString("error_message", s);
        this.listener.onResult(result);
    }
}
