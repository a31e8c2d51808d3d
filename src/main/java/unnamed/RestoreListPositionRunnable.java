/*
 * Posted from FloatChatView.onStart to restore the list: a saved row of 0 or more is selected
 * again, otherwise the last row. Example: an empty adapter gives -1, which is clamped to 0.
 */
package unnamed;

final class RestoreListPositionRunnable implements Runnable {
    final ChatWindowFragment.FloatChatView chatView;

    RestoreListPositionRunnable(ChatWindowFragment.FloatChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public final void run() {
        if (chatView.lastListPosition >= 0) {
            chatView.listView.setSelection(chatView.lastListPosition);
        } else {
            int lastItem = chatView.listView.getAdapter().getCount() - 1;
            lastItem = lastItem < 0 ? 0 : lastItem;
            chatView.listView.setSelection(lastItem);
        }
    }
}
