/*
 * Starts the long-press copy flow for a view. It highlights the view and keeps the old background,
 * then hands both to ViewUtils.showCopyDialog, which restores that background later through
 * BackgroundRestoreCallback.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

/**
 * 长按复制对话框
 */
final class LongClickCopyListener implements View.OnLongClickListener {
    final View.OnLongClickListener delegate = null;
    final View view;
    final CharSequence text;
    final ActionSheet[] actions;

    LongClickCopyListener(View view, CharSequence charSequence, ActionSheet[] actionSheets) {
        this.view = view;
        text = charSequence;
        actions = actionSheets;
    }

    @Override
    public final boolean onLongClick(View v) {
        // While SpanClickMovement reports a pressed span, returning false leaves the long press
        // unconsumed and no copy sheet is opened.
        if (SpanClickMovement.getInstance().spanPressed) {
            return false;
        } else {
            if (delegate != null) {
                delegate.onLongClick(v);
            }
            // 长按过程中的背景颜色变化
            Drawable background = view.getBackground();
            final int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new ColorDrawable(BrivoViaClientApplication.getInstance()
                        .getResources().getColor(R.color.color_fe)));
            } else {
                view.setBackgroundDrawable(new ColorDrawable(BrivoViaClientApplication
                        .getInstance().getResources().getColor(R.color.color_fe)));
            }
            ViewUtils.showCopyDialog(view, text, background, actions);
            return true;
        }
    }

}
