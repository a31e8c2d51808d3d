/*
 * Fills the handler's share parameters on whatever thread runs it, then posts ShareFinishTask to
 * the main thread.
 */
package unnamed;

final class ShareStartTask implements Runnable {
    final BaseShareHandler shareHandler;

    ShareStartTask(BaseShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public final void run() {
        shareHandler.fillShareParams();
        ThreadPools.postToMain(new ShareFinishTask(this));
    }
}
