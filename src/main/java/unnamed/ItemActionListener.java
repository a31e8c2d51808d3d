/*
 * Runs the listener of the tapped ActionSheet entry, if the entry has one, and then closes the
 * dialog. A negative index does nothing and leaves the dialog open.
 */
package unnamed;

import android.view.View;

import java.util.List;

final class ItemActionListener implements DirectoryAdapterCallback {
	final List items;

	ItemActionListener(List list) {
		items = list;
	}

	@Override
	public final void onItemClick(ActionDialog dialog, Object model, View view, int index) {
		ActionSheet item = null;
		if (index >= 0) {
			item = (ActionSheet) (this.items.get(index));
			if (item.listener != null) {
				item.listener.onConfirm(item);
			}

			dialog.dismiss();
		}
	}
}
