/*
 * Click listener for the forward dialog's confirm button. It forwards the message, dismisses the
 * ForwardConfirmFragment and then calls notifyTarget, in that order.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ForwardConfirmFragment;

public final class ForwardConfirmListener implements View.OnClickListener {
    final ForwardConfirmFragment fragment;

    public ForwardConfirmListener(ForwardConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForwardConfirmFragment.forwardMessage(this.fragment);
        this.fragment.dismiss();
        ForwardConfirmFragment.notifyTarget(this.fragment);
    }
}
