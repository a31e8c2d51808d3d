/*
 * Clears the expanded flag a second after a reply-to link tap, which lets comment taps through
 * again.
 */
package unnamed;

// 回复者链接点击
final class ResetReplyToClickRunnable implements Runnable {
    final ReplyToClickCallback parent;

    ResetReplyToClickRunnable(ReplyToClickCallback replyToClickCallback) {
        parent = replyToClickCallback;
    }

    @Override
    public final void run() {
        parent.layout.expanded = false;
    }
}
