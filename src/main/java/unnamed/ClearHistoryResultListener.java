/*
 * Handles the clear-messages callback by broadcasting im_message_cleared with the biz type and
 * target id, then showing the clear-history toast.
 */
package unnamed;

import android.os.Bundle;

import jiuyou.gx.R;

final class ClearHistoryResultListener implements IdListener {
    final ClearHistoryConfirmListener parent;

    ClearHistoryResultListener(ClearHistoryConfirmListener clearHistoryConfirmListenerWithDialog) {
        parent = clearHistoryConfirmListenerWithDialog;
    }

    @Override
    public final void onItemRemoved(int bizType, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", bizType);
        bundle.putLong("target_id", id);
        // The fragment is reached through the confirm listener and then its click listener, so
        // each link in that chain must keep its reference.
        parent.parent.fragment.sendNotification("im_message_cleared", bundle);
        ToastUtil.showToast(R.string.friend_chat_detail_clear_history_toast);
    }
}
