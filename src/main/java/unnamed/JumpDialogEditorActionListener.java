/*
 * Editor-action listener that confirms a JumpDialog's jump when the input field reports a send or
 * done action or an Enter key press.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogEditorActionListener implements TextView.OnEditorActionListener {
    final JumpDialog dialog;

    public JumpDialogEditorActionListener(JumpDialog jumpDialog) {
        dialog = jumpDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Send and done editor actions, or an Enter key-down, confirm the jump.
        if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            // Only the key-down half of an Enter press qualifies, so the key-up of the same press
            // does not confirm a second time.
            JumpDialog.confirmJump(dialog);
        }
        // Returning false leaves the event unconsumed, so the TextView's default action handling
        // still runs after the confirm.
        return false;
    }
}
