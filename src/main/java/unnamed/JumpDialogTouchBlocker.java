/*
 * Touch listener that consumes every touch event on the view it is attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogTouchBlocker implements View.OnTouchListener {
    final JumpDialog dialog;

    public JumpDialogTouchBlocker(JumpDialog jumpDialog) {
        dialog = jumpDialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks each event as handled, whatever its action.
        return true;
    }
}
