package unnamed;

import android.view.View;

/**
 * Dismisses the dialog; attached to the root layout so a tap outside the list closes the menu.
 */
final class DismissClickListener2 implements View.OnClickListener {
    final ContextMenuDialog dialog;

    DismissClickListener2(ContextMenuDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
