/*
 * Turns the outcome of a blacklist-status query into a result bundle for the caller's listener and
 * a controller notification. Success wraps the returned BlacklistResult with result=true. Failure
 * builds one from the error code and message with status -1 and result=false, and sends it under
 * the error notification name.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

final class BlacklistQueryCallback implements BaseRequestTask.ParcelableCallback {
    BlacklistQueryCallback(RelationshipController service, IResultListener listener) {
        this.service = service;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final IResultListener listener;

    @Override
    public final void onSuccess(android.os.Parcelable result) {
        // The cast requires the task to deliver a BlacklistResult; any other Parcelable throws
        // ClassCastException.
        BlacklistResult r = (BlacklistResult) result;
        Logger.debug("查询拉黑状态：%s", r.getBlacklistStatus());
        // 设置数据
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("key_bundle_relationship_result", r);
        if (null != listener) {
            listener.onResult(bundle);
        }
        service.sendNotification("sns_relationship_blacklist_state_change", bundle);
    }

    @Override
    public final void onError(long code, int errorType, String msg) {
        Logger.debug("查询拉黑状态失败：" + msg, new Object[0]);
        // The long code is narrowed to int, so a code outside the int range loses its high bits.
        BlacklistResult r = new BlacklistResult((int) code, msg, -1);

        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", r);
        // The listener is optional, but the notification is sent either way.
        if (null != listener) {
            listener.onResult(bundle);
        }
        service.sendNotification("sns_relationship_blacklist_state_change_error", bundle);
    }
}
