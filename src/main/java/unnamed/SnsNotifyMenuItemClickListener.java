/*
 * Handles a choice in the notification list's action dialog; the clicked view's id decides whether
 * the notifications are cleared.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

import jiuyou.gx.R;

final class SnsNotifyMenuItemClickListener implements ActionDialog.DialogItemClickListener {
    final MoreMenuListener menuListener;
    final View view;

    SnsNotifyMenuItemClickListener(MoreMenuListener fragment, View _view) {
        menuListener = fragment;
        view = _view;
    }

    @Override
    public final void onItemClick() {
        // Only the right button acts; every other view id does nothing.
        switch (view.getId()) {
            case R.id.btn_right:
                // Clearing goes through the list fragment held by the menu listener.
                SnsNotifyListFragment.clearNotifications(menuListener.fragment);
                return;
            default:
                return;
        }
    }
}
