/*
 * Listens for the set-condition request started by the condition dialog. On success it broadcasts
 * the result and two change events through the fragment's environment and one more through the
 * global framework environment. It then dismisses the progress dialog, shows the result dialog and
 * closes the condition dialog. On error it dismisses the progress dialog and toasts either the
 * offline message or the mapped server message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * 设置发放条件回调
 */
public final class ConditionRequestCallback implements RequestManager.RequestListener {

    final GuildGiftSetConditionFragment fragment;

    public ConditionRequestCallback(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // 发送通知
        Bundle content = new Bundle();
        // The raw result is nested under result_data as a sub-Bundle rather than merged, so
        // listeners read it from that key.
        content.putBundle("result_data", resultData);
        // The manual-release flag is read from the fragment at the moment the request finishes.
        content.putBoolean("show_manual_release_success",
                GuildGiftSetConditionFragment.isNeedShowManualReleaseSuccess(fragment));
        fragment.getEnvironment()
                .sendNotification(Notification.obtain("guild_gift_set_status_changed", content));
        fragment.getEnvironment()
                .sendNotification(Notification.obtain("guild_apply_gift_success", null));
        // This event goes through the global FrameworkFacade environment rather than the
        // fragment's own.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_gift_manage_event"));
        // The progress dialog is dismissed before the result dialog appears and the condition
        // dialog closes.
        UiHelper.dismissDialog(GuildGiftSetConditionFragment.getProgressDialog(fragment));

        GuildGiftSetConditionFragment.showSetResultDialog(fragment);
        GuildGiftSetConditionFragment.closeDialog(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorType,
            int errorCode, String errorMessage) {
        UiHelper.dismissDialog(GuildGiftSetConditionFragment.getProgressDialog(fragment));
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            String message = ErrorMessages.getErrorMessage(
                    errorType, errorMessage);
            // On this path, an empty mapped message shows no toast at all.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToastText(message);
            }
        }
    }
}
