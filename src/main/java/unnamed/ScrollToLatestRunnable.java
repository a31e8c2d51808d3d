package unnamed;

/**
 * Moves the list one item past the first visible one, leaving a 20dp gap above it.
 */
final class ScrollToLatestRunnable implements Runnable {

    final ChatView.ScrollPending owner;

    ScrollToLatestRunnable(ChatView.ScrollPending owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final int position = owner.chatView.listView.getFirstVisiblePosition();
        // The 20dp gap is converted to pixels for the list's screen.
        final int offset = DisplayUtils.dpToPx(owner.chatView.listView.getContext(), 20);
        owner.chatView.listView.smoothScrollToPositionFromTop(position + 1, offset);
    }
}
