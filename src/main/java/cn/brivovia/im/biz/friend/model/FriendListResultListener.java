/*
 * Turns a friend-list result into FriendInfo objects and passes them on. The cache is filled
 * first, the loaded mark is set next for forced loads, and the callback is told last, so the
 * callback sees the cache already updated. Errors go only to the callback, so without one a failed
 * load is silent.
 */
package cn.brivovia.im.biz.friend.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;

import unnamed.FriendCache;
import unnamed.LoadCallback;

/**
 * Converts a result bundle into FriendInfo entries, refreshes the friend cache and forwards the
 * outcome to the optional callback.
 */
public class FriendListResultListener extends IResultListener {
    final FriendCache friendCache;
    /**
     * True for a forced load; it decides whether markLoaded runs.
     */
    final boolean forced;
    /**
     * May be null; every call on it is guarded.
     */
    final LoadCallback dataCallBack;

    public FriendListResultListener(final FriendCache friendCache, final boolean forced, final LoadCallback dataCallBack) {
        this.friendCache = friendCache;
        this.forced = forced;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void onResult(final Bundle bundle) {
        // 2000000 is used only when the bundle carries no "code"; it is reported solely on the
        // error path.
        final int code = bundle.getInt("code", 2000000);
        final String message = bundle.getString("message");
        final ArrayList parcelableArrayList = bundle.getParcelableArrayList("list");
        // A missing "list" is the only failure signal; an empty list still counts as success and
        // empties nothing in the cache beyond what fillFriends does with zero entries.
        if (parcelableArrayList != null) {
            // Sized to the source count; each BaseUserInfo gives exactly one FriendInfo, in the
            // same order.
            final ArrayList<FriendInfo> list = new ArrayList<FriendInfo>(parcelableArrayList.size());
            for (final BaseUserInfo baseUserInfo : (ArrayList<BaseUserInfo>) parcelableArrayList) {
                list.add(new FriendInfo(baseUserInfo));
            }
            FriendCache.fillFriends(this.friendCache, list);
            // Only a forced load marks the cache as loaded, so a non-forced result never sets that
            // flag.
            if (this.forced) {
                FriendCache.markLoaded(this.friendCache);
            }
            if (this.dataCallBack != null) {
                this.dataCallBack.onSuccess(list);
            }
        }
        else if (this.dataCallBack != null) {
            // For example, a bundle with no list and no code reports 2000000 with a message that
            // may be null.
            this.dataCallBack.onError(code, message);
        }
    }
}
