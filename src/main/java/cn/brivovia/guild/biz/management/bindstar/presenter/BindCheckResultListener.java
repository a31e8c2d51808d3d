/*
 * Handles the bind precheck from the bound-star list. A true result opens the bind dialog for
 * userName in the given activity, and a BindConfirmAction built from this listener handles the
 * confirm click.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.BindConfirmAction;
import unnamed.BindStarDialogs;
import unnamed.BindStarHelper;
import unnamed.StatManager;

/**
 * Handles the bind precheck: shows the confirm dialog for the star and logs a stat only when
 * binding is allowed.
 */
public class BindCheckResultListener extends IResultListener {
    public final BindStarHelper helper;
    final Activity activity;
    final String userName;
    /**
     * The star's ucid is carried on this listener together with helper, and the listener is all
     * that BindConfirmAction receives.
     */
    public final long starUcid;

    public BindCheckResultListener(BindStarHelper helper, Activity activity, String userName, long starUcid) {
        this.helper = helper;
        this.activity = activity;
        this.userName = userName;
        this.starUcid = starUcid;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Unlike the first listener, a null bundle is not checked here and would throw.
        if (!bundle.getBoolean("result"))
            return;
        boolean canBind = bundle.getBoolean("can_Bind");
        String message = bundle.getString("message");
        // The dialog is shown even when can_Bind is false, so the message can explain why binding
        // is refused.
        BindStarDialogs.showBindStarDialog(activity, canBind, message, userName, new BindConfirmAction(this));
        // Tagged ghgl_bdmx-lb, whereas StarSearchCheckBindListener records the same event with
        // ghgl_bdmx-ss.
        if (canBind)
            StatManager.getInstance().recordEvent("dlg_cfmbindstar", "ghgl_bdmx-lb");
    }
}
