/*
 * Click handler that cancels the fragment's subscribe dialog and changes no subscription.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

public final class DialogCancelListener implements View.OnClickListener {

    final BasePublicAccountInfoFragment fragment;

    public DialogCancelListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Reads subscribeDialog at click time, so the fragment must have created it first.
        fragment.subscribeDialog.cancel();
    }

}
