/*
 * Handles clicks in the notification list's action dialog. A click does not act at once: it
 * attaches a SnsNotifyMenuItemClickListener for the clicked view as the dialog's dismissListener,
 * so the handling is deferred to that listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

/**
 * 按钮点击事件
 *
 */
public final class MoreMenuListener implements DialogClickListener {
    final SnsNotifyListFragment fragment;

    public MoreMenuListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        dialog.dismissListener = new SnsNotifyMenuItemClickListener(this, view);
    }
}
