/*
 * Passes a click on its view to the held fragment's static loadNextPage call. The clicked view
 * itself is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeConfirmClickListener implements View.OnClickListener {
    final ActivationCodeAndUploadFragment fragment;

    public ActivationCodeConfirmClickListener(ActivationCodeAndUploadFragment activationcodeandupload_fragment) {
        fragment = activationcodeandupload_fragment;
    }

    @Override
    public final void onClick(View view) {
        ActivationCodeAndUploadFragment.loadNextPage(fragment);
    }
}
