package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogEditorActionListener implements TextView.OnEditorActionListener {
    final JumpDialog dialog;

    public JumpDialogEditorActionListener(JumpDialog jumpDialog) {
        dialog = jumpDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Editor actions 4 and 6, or an Enter key-down (key code 66, action 0), confirm the jump.
        if (i == 4 || i == 6 || (keyEvent != null && 66 == keyEvent.getKeyCode() && keyEvent.getAction() == 0)) {
            JumpDialog.confirmJump(dialog);
        }
        // Returning false lets the text view run its default handling as well.
        return false;
    }
}
