/*
 * Turns the reply to a flower purchase into a Bundle for the caller's listener and shows a toast.
 * A successful purchase is also broadcast as a notification through the controller.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import jiuyou.gx.R;

final class BuyFlowerCallback implements BaseRequestTask.ParcelableCallback {
    final IResultListener listener;
    final StarRankController controller;
    /**
     * Number of flowers bought; it only fills the placeholder in the success toast text.
     */
    final int count;


    BuyFlowerCallback(StarRankController controller, IResultListener iResultListener, int count) {
        this.controller = controller;
        this.listener = iResultListener;
        this.count = count;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        UserFlowerInfo userFlowerInfo = (UserFlowerInfo) parcelable;
        Bundle bundle = new Bundle();
        // The success bundle holds 'result' true and the returned UserFlowerInfo under
        // 'bundle_data'. The listener and the notification receive the same Bundle object.
        bundle.putBoolean("result", true);
        bundle.putParcelable("bundle_data", userFlowerInfo);
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
        ToastUtil.showText(this.controller.getEnvironment().getApplicationContext().getString(R.string.buy_flower_success, this.count));
        // The notification is sent even when no listener was given, so other observers still learn
        // of the purchase.
        this.controller.sendNotification("notify_buy_flower_success", bundle);
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        // An empty or null server message is replaced by the buy_flower_failed string for the
        // toast only. The listener still receives the raw errorMessage, which may be empty.
        String message = !TextUtils.isEmpty(errorMessage) ? errorMessage
                : this.controller.getEnvironment().getApplicationContext().getString(R.string.buy_flower_failed);
        ToastUtil.showErrorText((int) resultCode, message);
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            bundle.putInt("result_failed_error_code", errorCode);
            bundle.putString("result_failed_error_msg", errorMessage);
            this.listener.onResult(bundle);
        }
    }
}
