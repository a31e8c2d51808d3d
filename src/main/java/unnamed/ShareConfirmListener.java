/*
 * Click listener that hides the keyboard and dismisses the share dialog. It does not send the
 * share or call notifyTarget.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

public final class ShareConfirmListener implements View.OnClickListener {
    final ShareConfirmFragment fragment;

    public ShareConfirmListener(ShareConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareConfirmFragment.hideKeyboardAndDismiss(this.fragment);
    }
}
