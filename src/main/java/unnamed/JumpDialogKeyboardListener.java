/*
 * Keyboard-state listener that repositions a JumpDialog's input layout: state -2 pins it to the
 * bottom, centred horizontally, and any other state centres it both ways.
 */
package unnamed;

import android.view.Gravity;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;
import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogKeyboardListener implements InputMethodLinearLayout.OnKeyboardStateChangedListener {
    final JumpDialog dialog;

    public JumpDialogKeyboardListener(JumpDialog jumpDialog) {
        dialog = jumpDialog;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int height, int layoutHeight) {
        // The two height arguments are ignored; only the state value picks the gravity.
        if (-2 == state) {
            JumpDialog.getInputLayout(dialog).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            JumpDialog.getInputLayout(dialog).setGravity(Gravity.CENTER);
        }
    }
}
