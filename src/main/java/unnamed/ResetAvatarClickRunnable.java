/*
 * Clears the layout's expanded flag one second after an avatar tap, so comment taps reach
 * CommentClickListener again.
 */
package unnamed;

// 评论者头像点击
final class ResetAvatarClickRunnable implements Runnable {
    final CommenterAvatarCallback parent;

    ResetAvatarClickRunnable(CommenterAvatarCallback commenterAvatarCallback) {
        parent = commenterAvatarCallback;
    }

    @Override
    public final void run() {
        parent.layout.expanded = false;
    }
}
