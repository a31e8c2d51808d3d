/*
 * Fills the bind fragment's SMS-code input with the text loaded for the fragment's SMS content
 * observer.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class ResultTextCallback implements LoadCallback {

    final PhoneBindSMSCodeDialogFragment.SmsContentObserver holder;

    public ResultTextCallback(final PhoneBindSMSCodeDialogFragment.SmsContentObserver holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(final Object result) {
        String text = (String) result;
        // A null or empty result leaves the input unchanged.
        if (!TextUtils.isEmpty(text)) {
            PhoneBindSMSCodeDialogFragment.getSmsCodeInput(holder.fragment).setText(text);
        }
    }

    /**
     * Errors leave the input as it is.
     */
    @Override
    public final void onError(final int errorCode, final String msg) {
    }
}
