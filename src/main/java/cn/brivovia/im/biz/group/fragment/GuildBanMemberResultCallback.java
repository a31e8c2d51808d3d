/*
 * Handles a guild ban result: on success it marks the target member on the business card fragment
 * as gagged and shows the text given at construction. Unlike the group version, it sends no
 * list-change notification.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.BanMemberDurationClickListener;
import unnamed.ToastUtil;

public class GuildBanMemberResultCallback extends IResultListener {

    final BanMemberDurationClickListener callback;
    /**
     * Toast text fixed at construction.
     */
    final String msg;

    public GuildBanMemberResultCallback(BanMemberDurationClickListener callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void onResult(Bundle bundle) {
        // On success the target is marked as gagged so the next menu offers unban, and the toast
        // text is shown.
        if (bundle.getBoolean("result")) {
            GuildBusinessCardFragment.getTargetMemberInfo(callback.fragment).gagedState = 1;
            ToastUtil.showToast(msg);
        }
    }
}
