/*
 * Keyboard-state listener for JumpPageDialog's input layout that only changes gravity: state -2
 * anchors the layout at bottom centre and any other state centres it, ignoring both heights.
 */
package unnamed;

import android.view.Gravity;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

/**
 * Layout listener for JumpPageDialog
 */
final class JumpPageLayoutListener implements InputMethodLinearLayout.OnKeyboardStateChangedListener {
    final JumpPageDialog dialog;

    JumpPageLayoutListener(JumpPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyboardStateChanged(int state, int height, int oldHeight) {

        if (-2 == state) {
            dialog.inputLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);//显示底边
        } else {
            dialog.inputLayout.setGravity(Gravity.CENTER);//显示正中
        }
    }
}
