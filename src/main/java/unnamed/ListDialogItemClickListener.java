/*
 * Handles a tap in a list dialog by reporting the tapped position and its mapped value to the
 * callback, then dismissing the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ListDialogItemClickListener implements AdapterView.OnItemClickListener {

    final int[] values;
    final ListDialogUtils.ListDialogCallback listener;
    final Dialog dialog;
    final Object data;

    ListDialogItemClickListener(int[] values, ListDialogUtils.ListDialogCallback listener, Dialog dialog, Object data) {
        this.values = values;
        this.listener = listener;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The value is values[position] when present. With values {10, 20}, position 1 gives 20,
        // while position 2 or a null array gives the position itself.
        this.listener.onItemSelected(this.dialog, position, (this.values == null || position >= this.values.length) ? position : this.values[position], this.data);
        this.dialog.dismiss();
    }
}
