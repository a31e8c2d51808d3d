/*
 * Tap handler for the download popup. It switches to the download_upgrade tab with the arguments
 * 0, null and null, then dismisses the popup and logs any dismiss error.
 */
package unnamed;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
    final DownloadPopupWindow popup;

    UpgradeClickListener(DownloadPopupWindow downloadPopupWindow) {
        this.popup = downloadPopupWindow;
    }

    public final void onClick(View view) {
        AppUtils.switchToTabWithParams("download_upgrade", 0, null, null);
        try {
            this.popup.dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
