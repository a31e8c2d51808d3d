/*
 * Lazily created singleton that holds a single dialog reference; dismiss closes that dialog only
 * if it is showing.
 */
package unnamed;

import android.app.Dialog;

/**
 * Holds the dialog the account pages are shown in, so a page's close button can take it down.
 */
public final class AccountDialogManager {
    private static AccountDialogManager instance;
    private Dialog dialog;

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized AccountDialogManager getInstance() {
        if (instance == null) {
            instance = new AccountDialogManager();
        }
        return instance;
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second dismiss does nothing.
        dialog = null;
    }
}
