/*
 * Runs on a worker pool and checks whether the popup's game has claimable gifts. If it does, it
 * posts GiftToastRunnable to the main thread.
 */
package unnamed;

final class GiftCheckRunnable implements Runnable {
    final DownloadPopupWindow popup;

    GiftCheckRunnable(DownloadPopupWindow downloadPopupWindow) {
        this.popup = downloadPopupWindow;
    }

    public final void run() {
        // Concatenating with an empty string turns the game id into the text that hasAvailableGift
        // parses back into an integer.
        if (DownloadPopupWindow.hasAvailableGift("" + this.popup.record.gameId)) {
            ThreadPools.postToMain(new GiftToastRunnable(this));
        }
    }
}
