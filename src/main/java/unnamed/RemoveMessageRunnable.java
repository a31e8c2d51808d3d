package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * After a delete completes, removes the message from the adapter along with the divider just
 * before it, if that divider is type 6.
 */
final class RemoveMessageRunnable implements VoidCallback {
    final ChatView presenter;
    final ChatMessage message;

    RemoveMessageRunnable(ChatView presenter, ChatMessage message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void onComplete() {
        ChatView chatView = presenter;
        ChatMessage removed = message;

        if (chatView.adapter != null) {
            int position = -1;
            if (removed != null) {
                ChatMessageAdapter adapter = chatView.adapter;
                // The message is found by list equality; when it is not found, nothing is removed.
                int index = adapter.messages.indexOf(removed);
                if (index >= 0) {
                    adapter.messages.remove(index);
                    position = index;
                }
            }
            // 如果有分隔符一并删除
            if (position > 0) {
                // Because the message is already gone, position - 1 now points at the item that
                // came before it.
                ChatMessage oldMessage = chatView.adapter.getMessage(position - 1);
                if (oldMessage != null && oldMessage.getContentType() == 6) {
                    ChatMessageAdapter adapter = chatView.adapter;

                    int index = position - 1;
                    // The bounds check keeps the second remove inside the list.
                    if (index >= 0 && index < adapter.messages.size()) {
                        adapter.messages.remove(index);
                    }
                }
            }
            // Refreshes the list even when nothing was removed.
            chatView.adapter.notifyDataSetChanged();
        }
    }
}
