/*
 * Runnable that deletes group notification rows from the service's writable database and then
 * reloads the fragment's list.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;

public final class DeleteNotificationTask implements Runnable {
    final GroupNotificationFragment fragment;
    final int position;

    public DeleteNotificationTask(final GroupNotificationFragment f, final int p) {
        super();
        this.fragment = f;
        this.position = p;
    }

    @Override
    public final void run() {
        final GroupNotificationDao service = GroupNotificationFragment.getService(this.fragment);
        final int position = this.position;
        try {
            // The stored int is concatenated into the SQL as the ucid value. Any exception from
            // the delete is caught and ignored, so the reload below still runs.
            service.getWritableDb().execSQL("DELETE FROM group_notification WHERE ucid=" + position);
        }
        catch (Exception ex) {
        }
        GroupNotificationFragment.refreshNotifications(this.fragment);
    }
}
