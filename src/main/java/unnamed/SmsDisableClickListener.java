/*
 * Records the get-account event and opens login page 9. When the disableSmsCode switch is on, it
 * opens page 4 instead and shows a toast.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

public final class SmsDisableClickListener implements View.OnClickListener {

    final GetAccountHolder owner;

    final boolean flag;

    public SmsDisableClickListener(GetAccountHolder holder, boolean showDialog1) {
        owner = holder;
        flag = showDialog1;
    }

    @Override
    public final void onClick(final View v) {
        StatManager.getInstance().recordEvent("btn_getaccount", "all_all");
        if (!SwitchConfig.isEnabled("disableSmsCode")) {
            LoginFacade.showLoginPage(9, flag);
        } else {
            LoginFacade.showLoginPage(4, flag);
            // The toast text is read from the clicked view's context.
            ToastAndAssetUtil.showToast(v.getContext().getString(R.string.account_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
        }
    }
}
