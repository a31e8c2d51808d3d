/*
 * Reports the result of a user flower query to the caller's listener as a Bundle. It shows no
 * toast and sends no notification, and with a null listener both outcomes are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

final class UserFlowerInfoCallback implements BaseRequestTask.ParcelableCallback {
    final IResultListener listener;
    final StarRankController controller;

    UserFlowerInfoCallback(StarRankController controller, IResultListener iResultListener) {
        this.controller = controller;
        this.listener = iResultListener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        UserFlowerInfo userFlowerInfo = (UserFlowerInfo) parcelable;
        if (listener != null) {
            Bundle bundle = new Bundle();
            // Uses the same keys as the buy and gift callbacks: 'result' true and the info under
            // 'bundle_data'.
            bundle.putBoolean("result", true);
            bundle.putParcelable("bundle_data", userFlowerInfo);
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            // A failure bundle carries 'result' false, the error code and the raw message;
            // resultCode is not included.
            bundle.putBoolean("result", false);
            bundle.putInt("result_failed_error_code", errorCode);
            bundle.putString("result_failed_error_msg", errorMessage);
            listener.onResult(bundle);
        }
    }
}
