/*
 * Click listener that asks the notification fragment to reload its list through
 * refreshNotifications when its view is tapped; it deletes nothing itself.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;

public final class ClearAllClickListener implements View.OnClickListener {
    final GroupNotificationFragment fragment;

    public ClearAllClickListener(final GroupNotificationFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final void onClick(final View view) {
        GroupNotificationFragment.refreshNotifications(this.fragment);
    }
}
