/*
 * Handles the reset-password reply, and both outcomes first dismiss the fragment's loading
 * spinner. Success then shows the find-success view with the newPassword value from the result
 * Bundle. Failure shows errorDesc in an animated toast.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

/**
 * 公会重设密码数据回调
 */
public final class GuildNewPasswordCallback
        implements BaseRequestTask.ParcelableCallback {
    final GuildFindPasswordFragment fragment;

    public GuildNewPasswordCallback(GuildFindPasswordFragment fr) {
        fragment = fr;
    }

    /**
     * 成功回调
     */
    @Override
    public final void onSuccess(Parcelable data) {
        // 解析结果
        Bundle b = (Bundle) data;
        DialogManager loadingDialog = GuildFindPasswordFragment.getLoadingDialog(fragment);
        loadingDialog.dismissSpinning(fragment.getActivity());
        // If newPassword is absent from the Bundle, getString yields null and that null is passed
        // on.
        String pw = b.getString("newPassword");
        GuildFindPasswordFragment.showFindSuccess(fragment, pw);
    }

    /**
     * 失败回调
     */
    @Override
    public final void onError(long errorId, int errorCode, String errorDesc) {
        DialogManager loadingDialog = GuildFindPasswordFragment.getLoadingDialog(fragment);
        loadingDialog.dismissSpinning(fragment.getActivity());
        AnimationsToastInfo info = new AnimationsToastInfo();
        info.content = errorDesc;
        AnimationsToastHelper.showOrQueue(info, fragment.getActivity());
    }
}
