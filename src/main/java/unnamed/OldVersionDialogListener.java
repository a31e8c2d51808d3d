/*
 * Reacts to the old-version prompt. On a result it retags the item's stat info, clears the old
 * flag and dispatches the download again with a fresh DownloadFlagSet. Clearing the flag first
 * keeps dispatchDownload from showing the same prompt again.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

final class OldVersionDialogListener implements MessageBoxDialog.MessageBoxCallback {
    final OldVersionDialogTask task;

    OldVersionDialogListener(OldVersionDialogTask oldVersionDialogTask) {
        task = oldVersionDialogTask;
    }

    @Override
    public final void onPositiveClick() {
    }

    @Override
    public final void onResult(boolean confirmed) {
        try {
            Object statInfoObject = task.wrapper.getStatInfo();
            if (statInfoObject != null && statInfoObject instanceof JSONArray) {
                JSONArray array = (JSONArray) task.wrapper.getStatInfo();
                String a1 = array.getJSONObject(0).optString("a1", "");
                // The stat info is copied by serializing and reparsing it, so only the copy's
                // first object has its "a1" rewritten before being set on the wrapper.
                JSONArray data = new JSONArray(array.toString());
                if (a1.startsWith("xqy")) {
                    data.getJSONObject(0).put("a1", "xqy_jbts");
                } else {
                    data.getJSONObject(0).put("a1", "lb_jbts");
                }
                task.wrapper.setStatInfo(data);
            } else if (statInfoObject != null && statInfoObject instanceof JSONObject) {
                JSONObject statJson = (JSONObject) task.wrapper.getStatInfo();
                String a1 = statJson.optString("a1", "");
                JSONObject data = new JSONObject(statJson.toString());
                if (a1.startsWith("xqy")) {
                    data.put("a1", "xqy_jbts");
                } else {
                    data.put("a1", "lb_jbts");
                }
                task.wrapper.setStatInfo(data);
            }
            task.wrapper.setIsOld(false);
            DownloadAssistant.dispatchDownload(task.wrapper, task.retryOnFail, task.callback, task.activity, new DownloadFlagSet());
        } catch (Exception exception) {
            // A JSON error ends here after logging, before the old flag is cleared and before any
            // dispatch.
            Logger.error(exception);
        }
    }
}
