/*
 * Key listener for a dialog. When Back is pressed it reports a cancelled outcome: the listener
 * gets a FollowUserResult built from -1, an empty message and -1, with result=false. Other keys
 * report nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class FollowCancelDismissListener implements MessageBoxDialog.KeyDownListener {
    FollowCancelDismissListener(RelationshipController service, IResultListener listener) {
        this.service = service;
        this.listener = listener;
    }

    private final RelationshipController service;
    private final IResultListener listener;

    @Override
    public final boolean onKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FollowUserResult result = new FollowUserResult(-1, "", -1);

            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bundle_relationship_result", result);
            bundle.putBoolean("result", false);

            // A null listener means Back produces no report.
            if (null != listener) {
                listener.onResult(bundle);
            }
        }
        // Returns false for every key, Back included.
        return false;
    }
}
