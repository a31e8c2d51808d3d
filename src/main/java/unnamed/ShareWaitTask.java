package unnamed;

final class ShareWaitTask implements Runnable {
    final ShareHandler2 shareHandler;

    ShareWaitTask(ShareHandler2 shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public final void run() {
        // Overwrites any state, including FINISHED set within the delay.
        shareHandler.shareState = ShareHandler2.ShareState.STATE_WAITING;
    }
}
