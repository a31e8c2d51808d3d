/*
 * Switches the bind dialog between its two input modes and keeps the SMS-entry and captcha layouts
 * mutually exclusive. With visible true, the captcha layout is shown, its input cleared and the
 * button relabelled to send the SMS code. Otherwise the SMS layout returns, the button is
 * relabelled to bind now and the SMS input is cleared. Each switch records its step, 8 or 9, under
 * where in the bind sequence stats, which adds it to the reported path.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

/**
 * 设置界面，让短信验证码界面和图形验证码界面互斥显示
 */
public final class PhoneBindStateUpdater implements Runnable {
    final PhoneBindSMSCodeDialogFragment fragment;
    final boolean visible;

    public PhoneBindStateUpdater(final PhoneBindSMSCodeDialogFragment fragment,
                                 final boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (visible) {
            PhoneBindSMSCodeDialogFragment.getSmsEnterLayout(this.fragment).setVisibility(View.GONE);
            PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment).setVisibility(View.VISIBLE);
            PhoneBindSMSCodeDialogFragment.getCaptchaInput(this.fragment).setText("");
            ((TextView) PhoneBindSMSCodeDialogFragment.getConfirmBindButton(this.fragment)).setText(PhoneBindSMSCodeDialogFragment.getApplication(fragment).getString(R.string.send_sms_code));
            BindStatsTracker.getInstance().trackInt("where", 8);
        } else {
            PhoneBindSMSCodeDialogFragment.getSmsEnterLayout(this.fragment).setVisibility(View.VISIBLE);
            PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment).setVisibility(View.GONE);
            ((TextView) PhoneBindSMSCodeDialogFragment.getConfirmBindButton(this.fragment)).setText(PhoneBindSMSCodeDialogFragment.getApplication(fragment).getString(R.string.immediately_bind));
            PhoneBindSMSCodeDialogFragment.getSmsCodeInput(this.fragment).setText("");
            // A runnable built from this updater is posted on the SMS input to run 50 ms later,
            // after the layout changes above.
            PhoneBindSMSCodeDialogFragment.getSmsCodeInput(this.fragment).postDelayed(new PhoneBindSmsCodeFocusRunnable(this), 50L);
            BindStatsTracker.getInstance().trackInt("where", 9);
        }
    }
}
