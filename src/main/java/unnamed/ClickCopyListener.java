/*
 * Action-sheet confirm handler. It first forwards the click to an optional listener with the
 * target view, then copies the sheet item's text to the legacy clipboard, reached through the
 * view's context.
 */
package unnamed;

import android.text.ClipboardManager;
import android.view.View;

final class ClickCopyListener implements ActionSheet.ConfirmListener {
	final View.OnClickListener listener;
	final View view;

	ClickCopyListener(View.OnClickListener clickListener, View targetView) {
		listener = clickListener;
		view = targetView;
	}

	@Override
	public final void onConfirm(ActionSheet item) {
		if (listener != null)
			listener.onClick(view);

		ClipboardManager clipboard = ((ClipboardManager) view.getContext()
				.getSystemService("clipboard"));
		clipboard.setText((CharSequence) item.text);
	}
}
