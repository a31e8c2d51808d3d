/*
 * Reports the outcome of a gift approval in two ways. It sends an app-wide notification through
 * the controller's environment, and it passes a result Bundle to the task's listener. Success
 * nests the response under "bundle_data" with "result" true. Failure sets "result" false and adds
 * the error code and message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.biz.ApproveRequestListener;

public final class GiftApproveTaskCallback implements LoadCallback {
    final ApproveRequestListener task;

    public GiftApproveTaskCallback(ApproveRequestListener task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle data = (Bundle) result;
        // The notification is sent before the result Bundle for the listener is built.
        this.task.controller.getEnvironment().sendNotification(Notification.obtain("guild_gift_approve_gift_success", null));
        // Use the app's class loader so the returned bundle can be unparcelled
        data.setClassLoader(JoinGuildApprovalRequest.class.getClassLoader());
        Bundle bundleData = new Bundle();
        bundleData.putBundle("bundle_data", data);
        bundleData.putBoolean("result", true);
        this.task.listener.onResult(bundleData);
    }

    @Override
    public final void onError(int code, String msg) {
        // Failure uses a different notification name from success, so observers can tell the two
        // apart.
        this.task.controller.getEnvironment().sendNotification(Notification.obtain("guild_gift_apply_gift_fail", null));
        Bundle bundleData = new Bundle();
        bundleData.putBoolean("result", false);
        bundleData.putInt("result_failed_error_code", code);
        bundleData.putString("result_failed_error_msg", msg);
        this.task.listener.onResult(bundleData);
    }
}
