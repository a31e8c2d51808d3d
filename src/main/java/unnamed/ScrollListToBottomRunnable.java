/*
 * Posted by scrollToBottom; selecting a position equal to the row count moves the list to its end.
 */
package unnamed;

final class ScrollListToBottomRunnable implements Runnable {
    final ChatWindowFragment.FloatChatView chatView;

    ScrollListToBottomRunnable(ChatWindowFragment.FloatChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public final void run() {
        chatView.listView.setSelection(chatView.listView.getCount());
    }
}
