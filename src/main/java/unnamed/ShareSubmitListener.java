/*
 * Click listener for the share dialog's send button. It sends the share, hides the keyboard and
 * dismisses the dialog, then calls notifyTarget, in that order.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

public final class ShareSubmitListener implements View.OnClickListener {
    final ShareConfirmFragment fragment;

    public ShareSubmitListener(ShareConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareConfirmFragment.sendShare(this.fragment);
        ShareConfirmFragment.hideKeyboardAndDismiss(this.fragment);
        ShareConfirmFragment.notifyTarget(this.fragment);
    }
}
