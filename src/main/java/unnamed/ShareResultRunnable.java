/*
 * Reports success to the share dialog's target fragment by calling its onActivityResult directly.
 * It passes the owner's target request code, RESULT_OK and a null Intent, as ForwardResultRunnable
 * does for forwarding.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

public final class ShareResultRunnable implements Runnable {
    final ShareConfirmFragment owner;
    final Fragment targetFragment;
    final int resultCode;
    final Intent data;

    public ShareResultRunnable(ShareConfirmFragment owner, Fragment targetFragment) {
        this.owner = owner;
        this.targetFragment = targetFragment;
        this.resultCode = Activity.RESULT_OK;
        this.data = null;
    }

    @Override
    public final void run() {
        this.targetFragment.onActivityResult(owner.getTargetRequestCode(), resultCode, data);
    }
}
