/*
 * Posted two seconds after a share is done, it moves the handler into the waiting state.
 */
package unnamed;

final class ShareWaitTask implements Runnable {
    final BaseShareHandler shareHandler;

    ShareWaitTask(BaseShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public final void run() {
        shareHandler.shareState = BaseShareHandler.ShareState.STATE_WAITING;
    }
}
