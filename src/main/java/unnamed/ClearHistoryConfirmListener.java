/*
 * Runs when the user confirms clearing the chat history. It asks the IM manager singleton to clear
 * the single-chat messages for the detail fragment's user ucid and passes a
 * ClearHistoryResultListener that reports back through this object.
 */
package unnamed;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

final class ClearHistoryConfirmListener implements MessageDialog.ActionCallback {
    final ChatFriendClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ChatFriendClearHistoryClickListener clearHistoryClickListenerWithDialog) {
        parent = clearHistoryClickListenerWithDialog;
    }

    @Override
    public final void onAction() {
        // If the user info has not loaded, confirming does nothing and no request is sent.
        if (ChatFriendDetailFragment.getUserInfo(parent.fragment) != null) {
            ImManager.SingletonHolder.getInstance().clearMessages(ChatConstants.ChatType.SingleChat.value, ChatFriendDetailFragment.getUserInfo(parent.fragment).getUcid(), new ClearHistoryResultListener(this));
        }
    }
}
