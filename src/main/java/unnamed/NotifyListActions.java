/*
 * Toolbar callbacks for the notification list: the right-hand text records a statistics event and
 * then opens the fragment's clear dialog, while back delegates to the fragment's onBackPressed.
 */
package unnamed;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

public final class NotifyListActions extends BaseBackListener {
    final SnsNotifyListFragment fragment;

    public NotifyListActions(SnsNotifyListFragment o) {
        fragment = o;
    }

    @Override
    public final void onTextRightClick() {
        StatManager.getInstance().recordEvent("btn_deletemovingtips", "all_xdttx");
        SnsNotifyListFragment.showClearDialog(fragment);
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
