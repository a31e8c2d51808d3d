package unnamed;

/**
 * Refreshes the chat view after sending, when posted.
 */
final class ResetInputRunnable implements Runnable {

    final ChatView.InputResetter owner;

    ResetInputRunnable(ChatView.InputResetter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.chatView.refreshAfterSend();
    }
}
