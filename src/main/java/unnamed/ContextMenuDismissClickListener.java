/*
 * Closes the ContextMenuDialog it was created with on any click of the view it is set on.
 */
package unnamed;

import android.view.View;

/**
 * Dismisses the dialog; attached to the root layout so a tap outside the list closes the menu.
 */
final class ContextMenuDismissClickListener implements View.OnClickListener {
    final ContextMenuDialog dialog;

    ContextMenuDismissClickListener(ContextMenuDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
