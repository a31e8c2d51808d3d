/*
 * Runs 1000 ms after a commenter link tap and clears the expanded flag, so CommentClickListener
 * handles comment taps again.
 */
package unnamed;

// 评论者链接点击
final class ResetCommenterClickRunnable implements Runnable {
    final CommenterClickCallback parent;

    ResetCommenterClickRunnable(CommenterClickCallback commenterClickCallback) {
        parent = commenterClickCallback;
    }

    @Override
    public final void run() {
        parent.layout.expanded = false;
    }
}
