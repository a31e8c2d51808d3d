/*
 * Handles clicks on the non-WiFi prompt built in CheckResultRunnable, reading the checkbox state
 * from the shared CommonAlertView.Builder at click time. Either button saves the negated checkbox
 * state to is_show_wifi_tips_dialog and logs the choice with the current network. It then calls
 * the matching handler hook: onAutoDownloadOnWifi for the left button, onForceDownload for the
 * right.
 */
package unnamed;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

final class WifiTipsClickListener implements DialogClickListener {
    final CommonAlertView.Builder builder;
    final DownloadStorageHandler downloadHandler;

    WifiTipsClickListener(DownloadStorageHandler handler, CommonAlertView.Builder b) {
        downloadHandler = handler;
        builder = b;
    }


    @Override
    public final void onClick(ActionDialog dialog, View v) {
        // Returning before dismiss lets the user tick the checkbox without closing the dialog.
        if (v.getId() == R.id.cb_wifi_tips) {
            return;
        }
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.btn_left: //wifi自动下载
                // A ticked box stores false here, so later NOT_WIFI results skip the dialog and
                // call onForceDownload directly, whichever button was pressed now.
                SettingsManager.getInstance().getPreferences().putBoolean("is_show_wifi_tips_dialog", !builder.isCheckBoxChecked());
                ToastUtil.showToast(R.string.toast_wifi_download);
                Map<String, String> map = new ConcurrentHashMap<String, String>();
                map.put("UserAction", "AddWifiAutoDownload");
                map.put("CurNetwork", NetworkUtil.getNetworkState().toString());
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map);
                downloadHandler.onAutoDownloadOnWifi();
                // The last argument records whether the checkbox was ticked.
                StatManager.getInstance().recordEventFull("btn_wifidialog", "all_all",
                        "w", builder.isCheckBoxChecked() ? "gx" : "wx");
                break;
            case R.id.btn_right: //继续下载
                SettingsManager.getInstance().getPreferences().putBoolean("is_show_wifi_tips_dialog", !builder.isCheckBoxChecked());
                Map<String, String> map1 = new ConcurrentHashMap<String, String>();
                map1.put("UserAction", "ForceDownload");
                map1.put("CurNetwork", NetworkUtil.getNetworkState().toString());
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map1);
                downloadHandler.onForceDownload();
                StatManager.getInstance().recordEventFull("btn_wifidialog", "all_all",
                        "g", builder.isCheckBoxChecked() ? "gx" : "wx");
                break;
        }
    }
}
