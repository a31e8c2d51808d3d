/*
 * Long-press copy menus for views. showMenu tints the view's background. When the view's context
 * is an Activity, it then shows an action sheet whose first entry copies the label and whose other
 * entries are the given items, and the old background is restored when the sheet is dismissed.
 * With any other context no sheet appears, and an event naming the view class and resource is
 * recorded instead. showCopyMenu and setupTextMenu hand the wiring to ViewUtils, which attaches
 * the long press.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class CopyMenuHelper {

	public static void setupTextMenu(TextView textView, ActionSheet... items) {
		ViewUtils.setLongPressCopy(textView, textView.getText(), items);
	}

	public static void showMenu(View view, CharSequence label,
			View.OnClickListener clickListener, ActionSheet... items) {
		// The old background is captured before tinting so that BackgroundRestorer can put it back
		// on dismiss.
		final Drawable oldBackground = view.getBackground();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(new ColorDrawable(BrivoViaClientApplication
					.getInstance().getResources().getColor(R.color.color_fe)));
		} else {
			view.setBackgroundDrawable(new ColorDrawable(BrivoViaClientApplication
					.getInstance().getResources().getColor(R.color.color_fe)));
		}
		Context context = view.getContext();
		if (!(context instanceof Activity)) {
			// Views without an id report an empty resource name, since getResourceName fails for
			// an id it cannot resolve.
			String resourceName = view.getId() == View.NO_ID ? ""
					: view.getContext().getResources().getResourceName(view.getId());
			String viewTag = view.getClass().getName();
			StatManager.getInstance().recordEventFull("viewappcontext", "a", viewTag, resourceName);
		} else {
			ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder<Object>();
			// 先添加复制样式
			builder.addItem(label, new ClickCopyListener(clickListener, view));
			// 再添加剩下的样式
			for (ActionSheet item : items) {
				// Null entries in the varargs are skipped, and the copy entry always stays first.
				if (item != null) {
					builder.addItem(item);
				}
			}
			// The restorer is assigned as the dismissListener of the dialog that show returns.
			ActionSheetLauncher.show(view.getContext(), builder.items).dismissListener =
					new BackgroundRestorer(view, oldBackground);
		}
	}

	public static void showCopyMenu(TextView view, CharSequence label, CharSequence copied) {
		// Empty or null copied text falls back to a menu built from the view's own text with no
		// extra items. Otherwise one copy item carrying the copied text is added, with label as
		// the copy entry.
		if (TextUtils.isEmpty(copied)) {
			setupTextMenu(view);
		} else {
			ActionSheet menuItem = new ActionSheet(R.string.item_copy, R.color.copy_dialog_text_color, copied,
					new TextCopyListener(view));
			ViewUtils.setLongPressCopy(view, label, menuItem);
		}
	}
}
