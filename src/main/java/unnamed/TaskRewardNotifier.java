/*
 * Runs on the thread pool after a successful reply and announces any task rewards the reply
 * contains. run reads the reply's data object. For the /combine path it checks the data of every
 * keyed sub-reply; for other paths it checks the data object itself. notifyTaskRewards parses each
 * taskRewards array and sends one notification per non-empty array, directly in the main process
 * or through IPC otherwise. If rewards were seen and the request does not already carry user info,
 * user info is synced.
 */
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
     * Returns true whenever taskRewards is non-empty, even if every entry parses to null, in which
     * case the notification carries an empty list.
     */
    private static boolean notifyTaskRewards(JSONObject data) {
        boolean hasRewards = false;
        JSONArray rewardArray = data.optJSONArray("taskRewards");
        int length = rewardArray != null ? rewardArray.length() : 0;
        if (length > 0) {
            ArrayList rewards = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                TaskRewardInfo reward = TaskRewardInfo.parse(ToastUtil.getJsonObject(rewardArray, i));
                if (reward != null) {
                    rewards.add(reward);
                }
            }
            hasRewards = true;
            // The same notification name and list key are sent either way; only the delivery route
            // depends on the process.
            if (ProcessChecker.getInstance().isMainProcess()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("task_reward_info_list", rewards);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_account_task_completed", bundle));
            } else {
                Bundle ipcBundle = IPCNotificationTransfer.buildBundle("base_biz_account_task_completed");
                ipcBundle.putParcelableArrayList("task_reward_info_list", rewards);
                IPCNotificationTransfer.sendNotification(ipcBundle);
            }
        }
        return hasRewards;
    }

    @Override
    public final void run() {
        Object responseData = this.response.data;
        // Data that is null or not a JSONObject, such as a JSONArray, sends nothing.
        if (responseData != null && (responseData instanceof JSONObject)) {
            JSONObject dataObject = (JSONObject) responseData;
            boolean hasRewards;
            boolean notified;
            JSONObject data;
            if ("/combine".equals(this.request.getRequestPath())) {
                // a combined request holds one response per key, each with its own "data"
                if (dataObject.length() > 0) {
                    Iterator<String> keys = dataObject.keys();
                    hasRewards = false;
                    while (keys.hasNext()) {
                        Object entry = dataObject.opt(String.valueOf(keys.next()));
                        // Sub-replies that are not objects, or have no data object, are skipped.
                        if (!(entry == null || !(entry instanceof JSONObject) || (data = ToastUtil.getJsonObject((JSONObject) entry, "data")) == null)) {
                            notified = notifyTaskRewards(data);
                            if (notified) {
                                hasRewards = notified;
                            }
                        }
                        notified = hasRewards;
                        hasRewards = notified;
                    }
                } else {
                    hasRewards = false;
                }
            } else {
                hasRewards = notifyTaskRewards(dataObject);
            }
            // When any reward was found, user info is synced unless the request's
            // is_contains_user_info flag is set.
            if (hasRewards && !this.request.getBoolean("is_contains_user_info")) {
                GameRequestHelper.syncUserInfoCombined(false, null);
            }
        }
    }
}
