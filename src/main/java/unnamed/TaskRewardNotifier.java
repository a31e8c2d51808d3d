package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class TaskRewardNotifier implements Runnable {
    final BaseRequestOperation operation;
    final ApiResponse response;
    final Request request;

    TaskRewardNotifier(BaseRequestOperation baseRequestOperation, ApiResponse apiResponse, Request request) {
        this.operation = baseRequestOperation;
        this.response = apiResponse;
        this.request = request;
    }

    /**
     * Returns true whenever "taskRewards" is a non-empty array, even if no entry parses, so the
     * caller still syncs user info.
     */
    private static boolean notifyTaskRewards(JSONObject jSONObject) {
        boolean hasRewards = false;
        JSONArray optJSONArray = jSONObject.optJSONArray("taskRewards");
        int length = optJSONArray != null ? optJSONArray.length() : 0;
        if (length > 0) {
            ArrayList arrayList = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                TaskRewardInfo parse = TaskRewardInfo.parse(ToastUtil.getJsonObject(optJSONArray, i));
                if (parse != null) {
                    arrayList.add(parse);
                }
            }
            hasRewards = true;
            // Inside the main process the notification goes straight to the framework; other
            // processes send it through IPC under the same name.
            if (ProcessChecker.getInstance().isMainProcess()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("task_reward_info_list", arrayList);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_account_task_completed", bundle));
            } else {
                Bundle buildBundle = IPCNotificationTransfer.buildBundle("base_biz_account_task_completed");
                buildBundle.putParcelableArrayList("task_reward_info_list", arrayList);
                IPCNotificationTransfer.sendNotification(buildBundle);
            }
        }
        return hasRewards;
    }

    @Override
    public final void run() {
        Object obj = this.response.data;
        // Responses whose data is not a JSON object carry no rewards and are ignored.
        if (obj != null && (obj instanceof JSONObject)) {
            JSONObject jSONObject = (JSONObject) obj;
            boolean hasRewards;
            boolean notified;
            JSONObject data;
            // A combined request holds one response per key, so each entry's "data" is scanned and
            // any reward marks the whole result.
            if ("/combine".equals(this.request.getRequestPath())) {
                // a combined request holds one response per key, each with its own "data"
                if (jSONObject.length() > 0) {
                    Iterator<String> keys = jSONObject.keys();
                    hasRewards = false;
                    while (keys.hasNext()) {
                        Object opt = jSONObject.opt(String.valueOf(keys.next()));
                        if (!(opt == null || !(opt instanceof JSONObject) || (data = ToastUtil.getJsonObject((JSONObject) opt, "data")) == null)) {
                            notified = notifyTaskRewards(data);
                            if (notified) {
                                hasRewards = notified;
                            }
                        }
                        // These two assignments leave hasRewards unchanged; once true it stays
                        // true for the rest of the loop.
                        notified = hasRewards;
                        hasRewards = notified;
                    }
                } else {
                    hasRewards = false;
                }
            } else {
                hasRewards = notifyTaskRewards(jSONObject);
            }
            // User info is resynced only when rewards arrived and the request did not already
            // fetch user info.
            if (hasRewards && !this.request.getBoolean("is_contains_user_info")) {
                GameRequestHelper.syncUserInfoCombined(false, null);
            }
        }
    }
}
