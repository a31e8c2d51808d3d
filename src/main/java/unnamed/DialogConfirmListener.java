/*
 * Click handler that confirms the dialog: it unsubscribes the fragment's current account, then
 * cancels the subscribe dialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

public final class DialogConfirmListener implements View.OnClickListener {

    final BasePublicAccountInfoFragment fragment;

    public DialogConfirmListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Uses the fragment's paId as it stands at click time, before the dialog is closed.
        fragment.unsubscribe(fragment.paId);
        fragment.subscribeDialog.cancel();
    }

}
