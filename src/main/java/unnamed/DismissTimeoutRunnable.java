/*
 * Fires five seconds after the download popup is shown. If the popup's activity is still alive, it
 * dismisses the popup and posts DelayedShowRunnable on the popup's handler to run three seconds
 * later.
 */
package unnamed;

final class DismissTimeoutRunnable implements Runnable {
    final DownloadPopupWindow popup;

    DismissTimeoutRunnable(DownloadPopupWindow downloadPopupWindow) {
        this.popup = downloadPopupWindow;
    }

    public final void run() {
        if (this.popup.isActivityAlive()) {
            try {
                this.popup.dismiss();
                this.popup.handler.postDelayed(new DelayedShowRunnable(this), 3000);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
