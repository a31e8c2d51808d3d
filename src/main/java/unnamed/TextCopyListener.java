/*
 * Action-sheet confirm handler that copies the selected item's text to the legacy clipboard, using
 * the bound TextView only to reach a context.
 */
package unnamed;

import android.text.ClipboardManager;
import android.widget.TextView;

final class TextCopyListener implements ActionSheet.ConfirmListener {
	final TextView textView;

	TextCopyListener(TextView view) {
		textView = view;
	}

	@Override
	public final void onConfirm(ActionSheet item) {
		ClipboardManager clipboard = ((ClipboardManager) textView.getContext()
				.getSystemService("clipboard"));
		clipboard.setText((CharSequence) item.text);
	}
}
