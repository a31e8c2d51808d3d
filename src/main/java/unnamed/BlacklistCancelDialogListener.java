/*
 * Dialog callback holding the controller, the original request args and the caller's listener. Any
 * dialog result is passed on to cancelFollowUser with those args. A positive click only reports
 * failure: a FollowUserResult built from -1, an empty message and -1, with result=false.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class BlacklistCancelDialogListener implements MessageBoxDialog.MessageBoxCallback {
    BlacklistCancelDialogListener(RelationshipController service, Bundle args, IResultListener listener) {
        this.service = service;
        this.args = args;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final Bundle args;
    private final IResultListener listener;

    /**
     * confirmResult is not read, so every result makes the same call.
     */
    @Override
    public final void onResult(boolean confirmResult) {
        service.cancelFollowUser(args, listener);
    }

    @Override
    public final void onPositiveClick() {
        FollowUserResult result = new FollowUserResult(-1, "", -1);

        Bundle data = new Bundle();
        data.putParcelable("key_bundle_relationship_result", result);
        data.putBoolean("result", false);

        // With a null listener the failure goes unreported.
        if (null != listener) {
            listener.onResult(data);
        }
    }
}
