/*
 * Dialog item-click callback that puts a saved background drawable back onto a view, choosing the
 * setter that the running API level offers.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

final class BackgroundRestorer implements ActionDialog.DialogItemClickListener {
	final View view;
	final Drawable background;

	BackgroundRestorer(View targetView, Drawable oldBackground) {
		view = targetView;
		background = oldBackground;
	}

	@Override
	public final void onItemClick() {
		// setBackground exists only from API 16; older versions use the deprecated
		// setBackgroundDrawable, which has the same effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}
}
