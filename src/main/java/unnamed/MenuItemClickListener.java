/*
 * Row tap handler for ContextMenuDialog. It runs the tapped entry's callback when both the entry
 * and its callback are non-null, then dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ContextMenuDialog dialog;

    MenuItemClickListener(ContextMenuDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the dialog's items list, which is the same list the adapter renders.
        PendingCallbackHolder pendingCallbackHolder = this.dialog.items.get(position);
        if (!(pendingCallbackHolder == null || pendingCallbackHolder.callback == null)) {
            pendingCallbackHolder.callback.execute();
        }
        // The dialog is dismissed even when no callback ran.
        this.dialog.dismiss();
    }
}
