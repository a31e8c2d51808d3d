/*
 * Passes a click on its view to the held fragment's static loadNextPage call. This is the same
 * call the confirm listener makes, and the view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeSubmitClickListener implements View.OnClickListener {
    final ActivationCodeAndUploadFragment fragment;

    public ActivationCodeSubmitClickListener(ActivationCodeAndUploadFragment activationcodeandupload_fragment) {
        fragment = activationcodeandupload_fragment;
    }

    @Override
    public final void onClick(View view) {
        ActivationCodeAndUploadFragment.loadNextPage(fragment);
    }
}
