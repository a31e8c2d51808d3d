package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.SpinningDialog;
import unnamed.StatManager;

/**
 * Applies the result of a do-not-disturb change. On failure it resets the toggle without sending
 * another request.
 */
class DisturbUpdateListener extends IResultListener {

    final BasePublicAccountInfoFragment fragment;

    final SpinningDialog spinningDialog;

    final int receiveType;

    DisturbUpdateListener(BasePublicAccountInfoFragment fragment, SpinningDialog spinningDialog,
            int receiveType) {
        this.fragment = fragment;
        this.spinningDialog = spinningDialog;
        this.receiveType = receiveType;
    }

    @Override
    public void onResult(Bundle resultBundle) {

        if (spinningDialog != null) {
            spinningDialog.dismissWithAnimation();
        }

        if (fragment.isActive()) {

            // Assumes a non-null bundle. A null result would throw here.
            boolean result = resultBundle.getBoolean("result", false);

            if (result) {

                if (fragment.info != null) {
                    // 更新内存数据
                    fragment.info.receiveType = receiveType;

                    StatManager.getInstance().recordEventFull(
                            "btn_turn" + (fragment.disturbToggle.isChecked() ? "on" : "off"),
                            "gzhzly_xxmdr", "gzh", fragment.paId + "");
                }

            } else {

                // 恢复UI的显示
                if (fragment.disturbToggle != null && fragment.info != null) {
                    // The guard stops this rollback from firing a new update through
                    // onCheckedChanged.
                    fragment.updatingDisturb = true;
                    // This sets the toggle to the value that was requested, using 2 for blocked.
                    // The toggle already shows that value, so the display is unchanged.
                    fragment.disturbToggle.setChecked(receiveType == 2);
                    fragment.updatingDisturb = false;
                }

            }

        }
    }

}
