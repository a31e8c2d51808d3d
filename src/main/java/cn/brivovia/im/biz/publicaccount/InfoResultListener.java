/*
 * Receives the account-info fetch reply for the game profile screen. On the success code it shows
 * the content, stores the parcelable in fragment.info and binds it. Any other code, or a null
 * reply, shows a toast and the error state.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.ToastUtil;

class InfoResultListener extends IResultListener {
    final GamePublicAccountInfoFragment fragment;

    InfoResultListener(GamePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Replies that arrive after detach are ignored entirely, including errors.
        if (fragment.isActive()) {
            if (resultData != null) {
                long code = resultData.getLong("code");
                String msg = resultData.getString("msg");
                // Only code 2000000 counts as success. The server msg is used only on the failure
                // path and may be null.
                if (code == 2000000) {
                    fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    // The field is set before bindInfo runs, because bindInfo and syncDisturbState
                    // read this.info and not only the argument.
                    fragment.info = (PublicAccountInfo) resultData.getParcelable("key_bundle_result");
                    fragment.bindInfo(fragment.info);
                } else {
                    ToastUtil.showTextToast(msg);
                    fragment.updateStateView(NGStateView.ViewState.ERROR, msg, 0);
                }
            } else {
                ToastUtil.showToast(R.string.network_load_err);
                fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            }
        }
    }
}
