/*
 * Asks, in a dialog without a title bar, whether to clear the friend's chat history. Cancel only
 * dismisses the dialog; confirm passes control to ClearHistoryConfirmListener, which is given this
 * listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

import jiuyou.gx.R;

public final class ChatFriendClearHistoryClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public ChatFriendClearHistoryClickListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        // A detached fragment has no activity to host the dialog, so in that case the click is
        // ignored.
        if (fragment.getActivity() != null) {
            MessageDialog dialog = new MessageDialog.Builder(fragment.getActivity()).hideTitleBar().setContent(fragment.getString(R.string.friend_chat_detail_clear_history_comfirm)).setRightButtonVisible(true).clearLeftButton().setLeftButtonText(fragment.getString(R.string.cancel)).setRightButtonText(fragment.getString(R.string.confirm)).setLeftButtonDismiss().setRightButtonAction(new ClearHistoryConfirmListener(this)).create();
            dialog.show();
        }
    }
}
