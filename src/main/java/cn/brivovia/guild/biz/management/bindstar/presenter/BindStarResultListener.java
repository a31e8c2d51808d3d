/*
 * Processes the bind request reply on the bound-star list. Success delegates the refresh to
 * BindStarHelper.onBindSuccess and records bindstarsuccess. Failure toasts the server message and
 * records bindstarfail with the code.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.BindStarHelper;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * Result of the bind request: on success refresh via the helper, otherwise toast the server error
 * and log its code.
 */
public class BindStarResultListener extends IResultListener {
    final BindStarHelper helper;

    public BindStarResultListener(BindStarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            // This static call is given the helper instance, so the refresh runs on the same
            // helper this listener was built with.
            BindStarHelper.onBindSuccess(helper);
            StatManager.getInstance().recordEvent("bindstarsuccess", "ghgl_bdmx-lb");
        } else {
            ToastUtil.showToast(bundle.getString("result_failed_error_msg"));
            // getInt returns 0 when the key is absent, so a missing code is logged as "0".
            String errorCode = String.valueOf(bundle.getInt("result_failed_error_code"));
            StatManager.getInstance().recordEvent("bindstarfail", "ghgl_bdmx-lb", errorCode);
        }
    }
}
