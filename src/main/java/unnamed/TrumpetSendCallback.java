/*
 * Load callback for sending a trumpet: on success it clears the draft text, shows a success toast
 * and leaves the page; on error it toasts the resolved message when there is one and otherwise
 * does nothing.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

import jiuyou.gx.R;

public final class TrumpetSendCallback implements LoadCallback {

    final GuildTrumpetFragment fragment;

    public TrumpetSendCallback(GuildTrumpetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        fragment.clearContent();
        ToastUtil.showSuccess(R.string.guild_trumpet_suc_toast);
        fragment.onBackPressed();
    }

    @Override
    public final void onError(int code, String msg) {
        String message = ErrorMessages.getErrorMessage(code, msg);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showError(message);
        }
    }
}
