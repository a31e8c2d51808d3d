/*
 * Handles the reply to a flower gift. On success it copies the gift details into a Bundle that
 * goes to the listener and is also broadcast as a notification. On failure it chooses a reaction
 * by result code and then reports the error to the listener. It keeps the original request bundle
 * and needRefresh so the gift can be sent again after a security step.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import jiuyou.gx.R;

final class HandselFlowerCallback implements BaseRequestTask.ParcelableCallback {
    final IResultListener listener;
    final StarRankController controller;
    /**
     * Original request bundle, handed back unchanged when HandselSecurityCallback resends the
     * gift.
     */
    final Bundle bundle;
    final int needBuyFlower;
    final long ucid;
    final int count;
    final boolean needRefresh;


    HandselFlowerCallback(StarRankController controller, int needBuyFlower, long ucid, int count, boolean needRefresh, IResultListener iResultListener, Bundle bundle) {
        this.controller = controller;
        this.needBuyFlower = needBuyFlower;
        this.ucid = ucid;
        this.count = count;
        this.needRefresh = needRefresh;
        this.listener = iResultListener;
        this.bundle = bundle;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        UserFlowerInfo userFlowerInfo = (UserFlowerInfo) parcelable;
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("bundle_data", userFlowerInfo);
        bundle.putInt("bundle_needBuyFlower", this.needBuyFlower);
        bundle.putLong("ucid", this.ucid);
        bundle.putInt("count", this.count);
        // The request values are echoed so receivers can tell which star, how many flowers and
        // whether a refresh was asked for, without keeping the request themselves.
        bundle.putBoolean("need_refresh", this.needRefresh);
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
        this.controller.sendNotification("notify_handsel_flower_success", bundle);
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        // For 5000027 a security step starts, and its callback resends the gift if the step
        // succeeds. For 5000029 an account check dialog opens. Only other codes show an error
        // toast, with the handsel_flower_failed string when the message is empty.
        if (resultCode == 5000027L) {
            PhoneBindHelper.startOtherSecurityAction("starRank", new HandselSecurityCallback(this));
        } else if (resultCode == 5000029L) {
            BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
        } else {
            String message = !TextUtils.isEmpty(errorMessage) ? errorMessage
                    : this.controller.getEnvironment().getApplicationContext().getString(R.string.handsel_flower_failed);
            ToastUtil.showErrorText((int) resultCode, message);
        }
        // The listener is told of the failure even when a security step or dialog was started. A
        // later successful resend reuses the same listener, which then gets a second result, this
        // time a success.
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            bundle.putInt("result_failed_error_code", errorCode);
            bundle.putString("result_failed_error_msg", errorMessage);
            this.listener.onResult(bundle);
        }
    }
}
