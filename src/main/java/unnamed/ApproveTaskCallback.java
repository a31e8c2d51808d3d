/*
 * Turns the outcome of an approval load into a result Bundle for the listener held by an
 * ApproveRequestListener. On success the returned Bundle is nested under "bundle_data" with
 * "result" set to true. On failure "result" is false and the error code and message are added.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.biz.ApproveRequestListener;

public final class ApproveTaskCallback implements LoadCallback {
    final ApproveRequestListener task;

    public ApproveTaskCallback(ApproveRequestListener task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle bundle = new Bundle();
        // result must be a Bundle, or this cast throws.
        bundle.putBundle("bundle_data", (Bundle) result);
        bundle.putBoolean("result", true);
        this.task.listener.onResult(bundle);
    }

    @Override
    public final void onError(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putInt("result_failed_error_code", code);
        bundle.putString("result_failed_error_msg", msg);
        this.task.listener.onResult(bundle);
    }
}
