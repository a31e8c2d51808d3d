/*
 * Forwards each key event on ListDialogView's list to the owner's keyListener. The listener is
 * looked up per event, so one set after createView still applies.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class KeyListenerDelegate implements View.OnKeyListener {

    final ListDialogView owner;

    KeyListenerDelegate(ListDialogView dialogView) {
        this.owner = dialogView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With no listener set, a key event throws instead of being ignored.
        if (owner.keyListener == null) {
            throw new NullPointerException("KeyListener should not be null");
        }
        return owner.keyListener.onKey(v, keyCode, event);
    }

}
