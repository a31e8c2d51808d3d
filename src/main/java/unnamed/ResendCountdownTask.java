/*
 * One tick of the resend countdown on the SMS code page.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

public final class ResendCountdownTask implements Runnable {
    final PhoneBindSMSCodeDialogFragment fragment;

    public ResendCountdownTask(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // At zero or below, the countdown is stopped; otherwise the button shows the resend text
        // with the seconds appended, e.g. 42 gives "<text>(42)", and tickCountdown is called.
        if (PhoneBindSMSCodeDialogFragment.getCountdownSeconds(fragment) <= 0) {
            fragment.stopCountdown();
        } else {
            PhoneBindSMSCodeDialogFragment.getSendSmsCodeButton(fragment).setText(String.format(PhoneBindSMSCodeDialogFragment.getApplication(fragment).getString(R.string.resend_message) + "(%d)", PhoneBindSMSCodeDialogFragment.getCountdownSeconds(fragment)));
            PhoneBindSMSCodeDialogFragment.tickCountdown(fragment);
        }
    }
}
