/*
 * When run, gives the dialog's inputEditText focus and shows the soft keyboard through UiHelper;
 * it keeps no state beyond the dialog reference.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.view.widget.AbsEditTextDialog;

/**
 * Request AbsEditTextDialog input focus runnable
 */
public final class DialogFocusRunnable implements Runnable {
    final AbsEditTextDialog dialog;

    public DialogFocusRunnable(AbsEditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UiHelper.focusAndShowKeyboard(dialog.inputEditText);
    }
}
