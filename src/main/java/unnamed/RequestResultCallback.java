/*
 * Receives the outcome of an in-club action request. Success closes the loading dialog and passes
 * the integer result, with the action details kept here, to applyGuildGift; failure closes the
 * dialog and shows a toast without calling JS.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import jiuyou.gx.R;

/**
 * 执行俱乐部内事务的拿到结果后的回调
 */
public final class RequestResultCallback implements LoadCallback {

    final SpinningDialog dialog;
    final String callbackId;
    final int actionType, actionFlag, actionMode;
    final WebViewEx wv;
    final String sourcePage;
    /**
     * Passed through unchanged to applyGuildGift, as are the other action fields.
     */
    final long timeOnActivity;
    final int actionCount;
    final Activity acy;

    public RequestResultCallback(SpinningDialog dialog, Activity acty, String callbackId, int actionType, int
            actionFlag, int actionMode, WebViewEx wv, String sourcePage, long timeOnActivity, int actionCount) {
        this.dialog = dialog;
        this.acy = acty;
        this.callbackId = callbackId;
        this.actionType = actionType;
        this.actionFlag = actionFlag;
        this.actionMode = actionMode;
        this.wv = wv;
        this.sourcePage = sourcePage;
        this.timeOnActivity = timeOnActivity;
        this.actionCount = actionCount;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be an Integer; anything else throws ClassCastException before the dialog
        // is dismissed.
        Integer actionResult = (Integer) result;
        UiHelper.dismissDialog(dialog);
        BrivoViaClientJSBridge.applyGuildGift(actionResult, callbackId, actionType, actionFlag, actionMode, wv, sourcePage,
                timeOnActivity, actionCount);
    }

    @Override
    public void onError(int i, String errMsg) {
        UiHelper.dismissDialog(dialog);
        // Offline shows the fixed network message, otherwise the server's message; no JS callback
        // is sent, so callbackId goes unanswered.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.network_fail);
        } else {
            ToastAndAssetUtil.showToast(errMsg, ToastAndAssetUtil.ToastType.sigh);
        }
    }

}
