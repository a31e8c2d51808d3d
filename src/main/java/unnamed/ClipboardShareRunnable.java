/*
 * Pool-thread step of the clipboard share: it fills the owner's share parameters, then posts
 * ClipboardShareCallback so that onShareDone runs on the main thread.
 */
package unnamed;

final class ClipboardShareRunnable implements Runnable {
    final ClipboardShare owner;

    ClipboardShareRunnable(ClipboardShare clipboardShare) {
        this.owner = clipboardShare;
    }

    @Override
    public final void run() {
        this.owner.fillShareParams();
        ThreadPools.postToMain(new ClipboardShareCallback(this));
    }
}
