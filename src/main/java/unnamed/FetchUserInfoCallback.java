/*
 * Delivers a user-info task's result to the caller as a bundle holding the info under "base_info".
 * The requested ucid is stamped onto the fetched info before delivery, and an error is reported as
 * a null result. With no listener set, both outcomes are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

final class FetchUserInfoCallback implements BaseRequestTask.ParcelableCallback {
    private final FriendController controller;
    private final IResultListener listener;
    private final long ucid;

    FetchUserInfoCallback(FriendController controller, IResultListener listener, long ucid) {
        this.controller = controller;
        this.listener = listener;
        this.ucid = ucid;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        BaseUserInfo fetchUserInfo = (BaseUserInfo) parcelable;
        if (this.listener != null) {
            if (fetchUserInfo != null) {
                // Sets the ucid from the request, so the returned info carries the id that was
                // asked for.
                fetchUserInfo.setUcid(this.ucid);
            }
            Bundle result = new Bundle();
            // A null info is still delivered, as a bundle whose "base_info" entry is null.
            result.putParcelable("base_info", fetchUserInfo);
            this.listener.onResult(result);
        }
    }

    @Override
    public final void onError(long userId, int i, String s) {
        if (this.listener != null) {
            // Null stands for failure, so callers check for it before reading "base_info".
            this.listener.onResult(null);
        }
    }
}
