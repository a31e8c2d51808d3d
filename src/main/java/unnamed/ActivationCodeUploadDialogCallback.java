/*
 * Acts as a message dialog's action. When chosen, it reads a URL string resource through the
 * fragment's app and opens that URL in the browser through AppUtils.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

import jiuyou.gx.R;

public final class ActivationCodeUploadDialogCallback implements MessageDialog.ActionCallback {
    final ActivationCodeAndUploadFragment fragment;

    public ActivationCodeUploadDialogCallback(ActivationCodeAndUploadFragment activationcodeandupload_fragment) {
        fragment = activationcodeandupload_fragment;
    }

    @Override
    public final void onAction() {
        AppUtils.openInBrowser(ActivationCodeAndUploadFragment.getApp(fragment).getString(R.string.guild_gift_upload_dialog_url));
    }
}
