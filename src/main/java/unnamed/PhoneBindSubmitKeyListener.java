/*
 * Lets the enter key on the submit view request an SMS code.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * 提交按钮的回车监听器
 *
 */
public final class PhoneBindSubmitKeyListener implements View.OnKeyListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public PhoneBindSubmitKeyListener(final PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onKey(final View v, final int keyCode,
                               final KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            //获取验证码
            fragment.startCountdown();
            // The countdown is started before the request, so it is already running whatever the
            // request's outcome.
            PhoneBindSMSCodeDialogFragment.requestSmsCode(fragment);
            return true;
        }
        // Other keys, key-ups and repeats return false so that other handlers can receive them.
        return false;
    }
}
