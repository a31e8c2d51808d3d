/*
 * Shows the old-version prompt with wording chosen by the stat info's action, then reports which
 * prompt was shown. Its fields carry the original dispatch arguments for OldVersionDialogListener,
 * which retries the download from them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

final class OldVersionDialogTask implements Runnable {
    final DownLoadItemDataWrapper wrapper;
    final Context context;
    /**
     * Holds the addQueue flag from showOldApkDialog; the listener passes it back as
     * dispatchDownload's addQueue.
     */
    final boolean retryOnFail;
    final DownloadAssistant.DownloadCallback callback;
    final Activity activity;

    OldVersionDialogTask(DownLoadItemDataWrapper downLoadItemDataWrapper, Context context, boolean flag, DownloadAssistant.DownloadCallback dOnloadCallback, Activity activity) {
        wrapper = downLoadItemDataWrapper;
        this.context = context;
        retryOnFail = flag;
        callback = dOnloadCallback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String action;
        String a1 = "";
        String a2 = "";
        // Stat info that is present but lacks "action" gives "btn_upgrade". Missing or non-JSON
        // stat info, or a parse error, gives "btn_down", and a parse error can leave a1 and a2
        // partly read.
        try {
            Object statInfoObject = wrapper.getStatInfo();
            if (statInfoObject != null && statInfoObject instanceof JSONArray) {
                JSONArray array = (JSONArray) statInfoObject;
                action = array.getJSONObject(0).optString("action", "btn_upgrade");
                a1 = array.getJSONObject(0).optString("a1", "");
                a2 = array.getJSONObject(0).optString("a2", "");
            } else if (statInfoObject != null && statInfoObject instanceof JSONObject) {
                JSONObject object = (JSONObject) statInfoObject;
                action = object.optString("action", "btn_upgrade");
                a1 = object.optString("a1", "");
                a2 = object.optString("a2", "");
            } else {
                action = "btn_down";
            }
        } catch (Exception exception) {
            action = "btn_down";
        }
        MessageBoxDialog dialog = new MessageBoxDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setPositiveText("关闭");
        // Only "btn_upgrade" gets the upgrade wording; every other action, such as "btn_down",
        // gets the download wording.
        if (action.equals("btn_upgrade")) {
            dialog.setNegativeText("升级");
            dialog.setMessageHtml("本轮测试结束，升级即可在下次开测时直接更新至新版本，快速进入游戏，确认升级?");
        } else {
            dialog.setNegativeText("下载");
            dialog.setMessageHtml("本轮测试结束，下载旧版本可在下次开测时直接更新版本，快速进入游戏。确认下载?");
        }

        dialog.callback = new OldVersionDialogListener(this);
        // The event name follows the action and the category follows whether a1 starts with "xqy".
        // For example, action btn_upgrade with a1 "xqy_1" reports btn_upgradeoldapk under xqy_all.
        if (a1.startsWith("xqy")) {
            if (action.equals("btn_upgrade")) {
                StatReporter.reportEvent("btn_upgradeoldapk", "xqy_all", a2, "");
            } else {
                StatReporter.reportEvent("btn_downoldapk", "xqy_all", a2, "");
            }
        } else if (action.equals("btn_upgrade")) {
            StatReporter.reportEvent("btn_upgradeoldapk", "lb_all", a2, "");
        } else {
            StatReporter.reportEvent("btn_downoldapk", "lb_all", a2, "");
        }
        dialog.showWithOptions(true, false);
    }
}
