/*
 * Listener for one of the two home page info requests started by UserHomePageController, with the
 * same logic as UserInfoCSCallback. It updates the shared count, task list and merged info, and
 * the callback that empties the task list reports to the caller.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

final class UserInfoSNSCallback implements RequestManager.RequestListener {
    final CombineRequestTask task;
    final UserHomePageController controller;
    final IResultListener listener;

    UserInfoSNSCallback(UserHomePageController controller, CombineRequestTask task, IResultListener listener) {
        this.controller = controller;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request req, Bundle bundle) {
        this.controller.completedCount++;
        // The task is taken out of the list first, so the size check below is true only for the
        // later of the two replies.
        this.controller.pendingTasks.remove(this.task);
        UserHomePageInfo userInfo = this.controller.homePageInfo;
        String userInfoString = bundle.getString("user_home_page_info_string");
        // The reply is merged with the parser for the task's actual type, so this callback also
        // accepts a CS task.
        if(this.task instanceof UserInfoCSTask) {
            userInfo = UserHomePageInfo.parseFromCS(ToastUtil.parseJsonObject(userInfoString), userInfo);
        } else if(this.task instanceof UserInfoSNSTask) {
            userInfo = UserHomePageInfo.parseFromSNS(ToastUtil.parseJsonObject(userInfoString), userInfo);
        }

        this.controller.homePageInfo = userInfo;
        // If both succeed, the count is 2 and the merged info is delivered. If one fails, the
        // count ends at 0 and the stored error is sent, whichever order the replies arrive in.
        if(this.controller.pendingTasks.size() == 0 && this.listener != null) {
            int errorCode = this.controller.errorCode;
            String errorMessage = this.controller.errorMessage;
            if(this.listener != null) {
                // The merged info is delivered only when both tasks succeeded
                if(this.controller.completedCount == 2) {
                    bundle.putParcelable("user_home_page_info", this.controller.homePageInfo);
                    this.listener.onResult(bundle);
                    // The info is set to null after delivery so that a later load starts a new
                    // merge.
                    this.controller.homePageInfo = null;
                } else {
                    Bundle errorBundle = new Bundle();
                    errorBundle.putString("error_message", errorMessage);
                    errorBundle.putInt("result_failed_error_code", errorCode);
                    this.listener.onResult(errorBundle);
                }
            }
        }

    }

    @Override
    public final void onRequestError(Request req, Bundle bundle, int errorCode, int exceptionCode, String errorMessage) {
        // Lowering the count keeps the combined total below 2 for the rest of this load.
        this.controller.completedCount--;
        this.controller.errorCode = errorCode;
        this.controller.errorMessage = errorMessage;
        this.controller.pendingTasks.remove(this.task);
        // This reports only if the other task has already answered; otherwise the other callback
        // reports later.
        if(this.controller.pendingTasks.size() == 0 && this.listener != null) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_message", errorMessage);
            errorBundle.putInt("result_failed_error_code", errorCode);
            this.listener.onResult(errorBundle);
        }

    }
}
