/*
 * Applies a freshly loaded notification list to the fragment. It reports a changed count, stores
 * the list, picks the empty or content state and refreshes the adapter.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

final class ShowNotificationsRunnable implements Runnable {
    final LoadNotificationsTask task;
    final List list;

    ShowNotificationsRunnable(final LoadNotificationsTask task, final List list) {
        super();
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        // Both the new list and the fragment's current list must be non-null here. The count is
        // announced only when the sizes differ, so 3 old and 3 new items send nothing.
        if (this.list.size() != GroupNotificationFragment.getNotifications(this.task.fragment).size()) {
            GroupNotificationFragment.notifyCountChanged(this.list.size());
        }
        GroupNotificationFragment.setNotifications(this.task.fragment, this.list);
        if (GroupNotificationFragment.getNotifications(this.task.fragment) == null || GroupNotificationFragment.getNotifications(this.task.fragment).size() == 0) {
            GroupNotificationFragment.showState(this.task.fragment, NGStateView.ViewState.EMPTY, GroupNotificationFragment.getClientApplication(this.task.fragment).getString(R.string.group_group_notification_list_empty));
        } else {
            this.task.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
        // The adapter is notified in both the empty and the content branch.
        GroupNotificationFragment.getAdapter(this.task.fragment).notifyDataSetChanged();
    }
}
