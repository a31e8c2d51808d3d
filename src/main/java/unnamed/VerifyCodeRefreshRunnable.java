/*
 * When run, focuses the dialog's codeEditText and opens the soft keyboard through UiHelper; it
 * changes nothing else.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;

public final class VerifyCodeRefreshRunnable implements Runnable {
    final VerifyCodeDialog dialog;

    public VerifyCodeRefreshRunnable(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UiHelper.focusAndShowKeyboard(dialog.codeEditText);
    }
}
