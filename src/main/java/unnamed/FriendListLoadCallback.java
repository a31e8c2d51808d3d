/*
 * Handles the result of loading the friend list: on success the returned ArrayList is stored in
 * the fragment and the list is redrawn; on error a toast is shown, chosen from the server text, a
 * default load-error string, or a no-network notice.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * Callback for loading the friend list
 * 
 */
public final class FriendListLoadCallback implements LoadCallback {
    final FriendListFragment fragment;
    
    public FriendListLoadCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList friendItems = (ArrayList) result;
        FriendListFragment.setFriends(fragment, friendItems);
        FriendListFragment.refreshFriendList(fragment);
    }

    @Override
    public void onError(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = BrivoViaClientApplication.getInstance().getString(R.string.friend_network_load_err);
        } else {
            ToastUtil.showToast(message);
        }
        // A missing network overrides whichever message was chosen above, so the user sees the
        // network notice in that case.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            message = BrivoViaClientApplication.getInstance().getString(R.string.more_packet_network_unavailable_notice);
        }
        ToastUtil.showToast(message);
    }
}
