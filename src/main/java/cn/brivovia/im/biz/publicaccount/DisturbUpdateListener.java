/*
 * Handles the reply to a do-not-disturb update. On success it stores the requested receive type in
 * the fragment's info and records a stat. On failure it sets the toggle back to the stored type,
 * raising the shared updatingDisturb flag so the reset does not send another request.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.SpinningDialog;
import unnamed.StatManager;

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

        // A late reply after detach is dropped, but any spinner is dismissed first.
        if (fragment.isActive()) {

            // A null result is treated as a failure.
            boolean result = resultBundle != null && resultBundle.getBoolean("result", false);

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
                    // For example, a request for 2 fails while the stored type is 1, so the toggle
                    // is set back to unchecked without re-entering onCheckedChanged.
                    fragment.updatingDisturb = true;
                    // This sets the toggle back to the stored value, using 2 for blocked.
                    // The toggle shows the requested value until this point.
                    fragment.disturbToggle.setChecked(fragment.info.receiveType == 2);
                    fragment.updatingDisturb = false;
                }

            }

        }
    }

}
