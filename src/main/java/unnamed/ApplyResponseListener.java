/*
 * Relays the outcome of a request sent behind a spinning dialog: on both paths the dialog is
 * dismissed first, then the optional GroupCallback gets the response bundle through onSuccess or
 * onFailure.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ApplyResponseListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final GroupManager.GroupCallback callback;
    final SpinningDialog dialog;

    ApplyResponseListener(GroupManager groupManager, SpinningDialog spinningDialog, GroupManager.GroupCallback groupCallback) {
        this.groupManager = groupManager;
        this.dialog = spinningDialog;
        this.callback = groupCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The dialog is dismissed on both paths, so it never stays up once the request ends;
        // callback may be null.
        this.dialog.dismissWithAnimation();
        if (this.callback != null) {
            this.callback.onSuccess(bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        this.dialog.dismissWithAnimation();
        // An empty or null server message produces no toast, but onFailure still runs.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showMessage(message);
        }
        if (this.callback != null) {
            this.callback.onFailure(bundle);
        }
    }
}
