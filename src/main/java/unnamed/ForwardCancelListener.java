/*
 * Click listener for the forward dialog's cancel button. It only dismisses the
 * ForwardConfirmFragment, so nothing is forwarded and notifyTarget is not called.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ForwardConfirmFragment;

public final class ForwardCancelListener implements View.OnClickListener {
    final ForwardConfirmFragment fragment;

    public ForwardCancelListener(ForwardConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.dismiss();
    }
}
