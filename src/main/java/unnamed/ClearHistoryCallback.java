/*
 * Runs when onItemRemoved fires for GroupClearHistoryConfirmListener. It broadcasts
 * im_message_cleared with the biz type and target id, shows a success toast and records a stat
 * key.
 */
package unnamed;

import android.os.Bundle;

import jiuyou.gx.R;

final class ClearHistoryCallback implements IdListener {
    final GroupClearHistoryConfirmListener callback;

    ClearHistoryCallback(GroupClearHistoryConfirmListener clearHistoryConfirmListener2) {
        this.callback = clearHistoryConfirmListener2;
    }

    @Override
    public final void onItemRemoved(int bizType, long targetId) {
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", bizType);
        bundle.putLong("target_id", targetId);
        // The notification goes out through the fragment held by GroupClearHistoryConfirmListener.
        this.callback.fragment.sendNotification("im_message_cleared", bundle);
        ToastUtil.showToast(R.string.group_clear_message_history_success);
        StatManager.getInstance().recordStatKey("delimlogsuccess`imltszy_all``");
    }
}
