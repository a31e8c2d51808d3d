/*
 * Puts a view's saved background back when the copy dialog calls this listener.
 * ViewUtils.showCopyDialog installs it with the drawable that LongClickCopyListener kept before it
 * highlighted the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * 文本复制对话框结束后恢复背景状态
 */
final class BackgroundRestoreCallback implements ActionDialog.DialogItemClickListener {
    final View view;
    final Drawable background;

    BackgroundRestoreCallback(View targetView, Drawable drawable) {
        view = targetView;
        background = drawable;
    }

    @Override
    public final void onItemClick() {
        final int version = Build.VERSION.SDK_INT;
        // setBackground exists from API 16 (JELLY_BEAN); older releases only have
        // setBackgroundDrawable.
        if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
