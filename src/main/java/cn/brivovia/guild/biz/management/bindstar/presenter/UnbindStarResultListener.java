/*
 * Handles the unbind request reply on the bound-star list. Success resets the state held by
 * BindStarHelper: the bound flag, the empty view, search enabled again and the bound-star header
 * hidden. It also broadcasts a notification through FrameworkFacade's environment, shows a toast
 * and records releasestarsuccess. Failure toasts the server message and records releasestarfail
 * with its code.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import unnamed.BindStarHelper;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * Result of the unbind request: on success clear the bound state and UI, notify H5 pages, toast
 * and log; otherwise toast the error and log its code.
 */
public class UnbindStarResultListener extends IResultListener {
    final BindStarHelper helper;

    public UnbindStarResultListener(BindStarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Requires a non-null bundle; a missing result flag reads as false and takes the failure
        // branch.
        if (bundle.getBoolean("result")) {
            // The flag is reset before the view is redrawn so the list refresh sees no bound star.
            helper.bound = false;
            helper.view.showEmpty();
            helper.view.setSearchEnabled(true);
            // The bound-star section is hidden and takes no space.
            helper.headerView.bindStarView.setVisibility(View.GONE);
            // Lets H5 pages listening for this notification reload their bound-star state.
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_bind_star_changed_notify_h5"));
            // The success text is looked up through the application instance, not through the
            // helper's view.
            ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.guild_unbind_star_success));
            StatManager.getInstance().recordEvent("releasestarsuccess", "ghgl_bdmx");
        } else {
            ToastUtil.showToast(bundle.getString("result_failed_error_msg"));
            // A missing code reads as 0 and is logged as "0".
            String errorCode = String.valueOf(bundle.getInt("result_failed_error_code"));
            StatManager.getInstance().recordEvent("releasestarfail", "ghgl_bdmx", errorCode);
        }
    }
}
