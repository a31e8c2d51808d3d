/*
 * Runnable posted by GiftDialogHelper.showKeyboardDelayed that shows the soft keyboard for the
 * input field through ToastUtil, and does nothing when the field is null.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

final class ShowKeyboardTask implements Runnable {

	final EditText input;
	final Context context;

	ShowKeyboardTask(EditText input, Context ctx) {
		this.input = input;
		this.context = ctx;
	}

	@Override
	public void run() {
		if (input != null) {
			ToastUtil.showKeyboard(context, input);
		}
	}
}
