/*
 * Handles the result bundle of a guild check before sending a game-gift chat message to a guild
 * president. A failed result dismisses the spinner and shows either a network-failure toast or the
 * bundle's error message. A successful result whose "resultData" is false keeps the spinner up,
 * requests the guild group list and passes this listener on to the next handler. Otherwise the
 * spinner is dismissed and, if a president id is known, a formatted single-chat message is sent to
 * that president.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.R;

import unnamed.ToastAndAssetUtil;
import unnamed.ChatConstants;
import unnamed.GameRequestManager;
import unnamed.ApiRequestFactory;
import unnamed.GroupRequests;
import unnamed.GroupChatInviteHandler;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.UiHelper;

public final class GuildGiftResultListener extends IResultListener {
    final int chatContentId;
    public final Context context;
    public final String gameName;
    final long guildId;
    final long presidentUcid;
    public final SpinningDialog spinningDialog;

    public GuildGiftResultListener(SpinningDialog spinningDialog, long presidentUcid, int chatContentId, String gameName, Context context, long guildId) {
        this.spinningDialog = spinningDialog;
        this.presidentUcid = presidentUcid;
        this.chatContentId = chatContentId;
        this.gameName = gameName;
        this.context = context;
        this.guildId = guildId;
    }

    @Override // cn.brivovia.genericframework.basic.IResultListener
    public final void onResult(Bundle bundle) {
        // A false "result" means the request failed, so the spinner is closed before either toast
        // is shown.
        if (!bundle.getBoolean("result")) {
            UiHelper.dismissDialog(this.spinningDialog);
            // With no network the fixed network-failure string is shown in place of the server's
            // message.
            if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
                ToastUtil.showToast(R.string.network_fail);
                return;
            } else {
                ToastAndAssetUtil.showToast(bundle.getString("error_message"), ToastAndAssetUtil.ToastType.sigh);
                return;
            }
        }
        // When "resultData" is false the spinner stays up and the guild list is fetched for
        // guildId; the GroupChatInviteHandler built from this listener continues the flow.
        if (!bundle.getBoolean("resultData")) {
            GameRequestManager gameRequestManager = GameRequestManager.getInstance();
            GroupChatInviteHandler guildApplyCallback = new GroupChatInviteHandler(this);
            gameRequestManager.sendRequest(ApiRequestFactory.createGuildGroupListRequest(this.guildId, 2), guildApplyCallback);
            return;
        }
        UiHelper.dismissDialog(this.spinningDialog);
        // A president id of zero or below leaves nobody to message, so an error toast is shown and
        // nothing is sent.
        if (this.presidentUcid <= 0) {
            ToastAndAssetUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_check_guild_error), ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        // The string resource named by chatContentId is used as a format pattern, with gameName as
        // its only argument.
        String string = String.format(BrivoViaClientApplication.getInstance().getString(this.chatContentId), this.gameName);
        // The spinner was already dismissed above, so sending does not wait on any dialog.
        ChatController.getInstance(this.context).sendChatMessage(ChatConstants.ChatType.SingleChat, this.presidentUcid, false, 4, string, "ghlb_all");
    }
}
