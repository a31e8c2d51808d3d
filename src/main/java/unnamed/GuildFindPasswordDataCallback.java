/*
 * Handles the reply of the find-password data request. Both outcomes first switch the fragment's
 * state view back to CONTENT. Success then fills the verify-code view's phone input with the
 * returned mobile, and failure falls back to the artificial service screen.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 公会找回密码界面数据回调
 */
public final class GuildFindPasswordDataCallback
        implements BaseRequestTask.ParcelableCallback {
    final GuildFindPasswordFragment fragment;

    public GuildFindPasswordDataCallback(GuildFindPasswordFragment fr) {
        fragment = fr;
    }

    /**
     * 成功回调
     */
    @Override
    public final void onSuccess(Parcelable data) {
        // 解析结果
        Bundle b = (Bundle) data;
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        String mobile = b.getString("mobile");
        // An empty or missing mobile takes the same path as a failed request.
        if (TextUtils.isEmpty(mobile)) {
            GuildFindPasswordFragment.showArtificialService(fragment);
        } else {
            GuildFindPasswordFragment.getVerifyCodeView(fragment).phoneInput.setText(mobile);
        }
    }

    /**
     * 失败回调
     */
    @Override
    public final void onError(long errorId, int errorCode, String errorDesc) {
        // The error arguments are not used; every failure just restores content and goes to the
        // artificial service screen.
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // 转入人工客服界面
        GuildFindPasswordFragment.showArtificialService(fragment);
    }
}
