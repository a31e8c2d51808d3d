/*
 * Turns a LoadCallback result into one IResultListener call. A loaded list is wrapped in a new
 * Bundle under "list", and a failure becomes the shared empty Bundle, so the listener can tell the
 * two apart only by whether that key is present.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

/**
 * Passes a loaded friend list to the listener under the "list" key.
 */
final class RelationshipFriendListBundleCallback implements LoadCallback {
    RelationshipFriendListBundleCallback(RelationshipController service, IResultListener listener) {
        this.service = service;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final IResultListener listener;

    @Override
    public final void onSuccess(Object response) {
        // The response must be an ArrayList of Parcelables, or putParcelableArrayList cannot store
        // it.
        ArrayList u = (ArrayList) response;
        // 设置数据
        Bundle bundle = new Bundle();
        // The raw ArrayList is stored without an element check, and a null response gives a Bundle
        // whose "list" entry is null.
        bundle.putParcelableArrayList("list", u);
        // The listener is called without a null check, so it must be non-null.
        listener.onResult(bundle);
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // On error the listener gets the shared empty Bundle, which has no error code or message.
        listener.onResult(Bundle.EMPTY);
    }
}
