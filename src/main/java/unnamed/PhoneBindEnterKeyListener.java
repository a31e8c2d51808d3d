/*
 * Lets the enter key on the confirm view trigger the fragment's bindPhone.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * 确认绑定按钮的回车监听器
 */
public final class PhoneBindEnterKeyListener implements View.OnKeyListener {

    final PhoneBindSMSCodeDialogFragment fragment;

    public PhoneBindEnterKeyListener(final PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onKey(final View v, final int keyCode,
                               final KeyEvent event) {
        // Acts only on the first key-down of enter. Repeats while the key is held, and the key-up,
        // return false and so go to other handlers.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            PhoneBindSMSCodeDialogFragment.bindPhone(fragment);
            return true;
        }
        return false;
    }
}
