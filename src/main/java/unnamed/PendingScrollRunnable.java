package unnamed;

/**
 * Runs the pending scroll only if it has not already happened.
 */
final class PendingScrollRunnable implements Runnable {

    final ChatView.ScrollPending owner;

    PendingScrollRunnable(ChatView.ScrollPending owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.done) {
            owner.scrollNow();
        }
    }
}
