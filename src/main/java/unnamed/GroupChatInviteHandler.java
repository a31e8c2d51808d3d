/*
 * Handles the reply listing guild group chats in the gift-contact flow. It first closes the
 * listener's spinning dialog. It then formats a message naming the game and sends it through
 * ChatController to the first group in "dataList". The context, game name and dialog all come from
 * the GuildGiftResultListener passed in.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.gift.utils.GuildGiftResultListener;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class GroupChatInviteHandler implements RequestManager.RequestListener {

	final GuildGiftResultListener helper;

	public GroupChatInviteHandler(GuildGiftResultListener helper) {
		this.helper = helper;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// The dialog is dismissed before the result is checked, so it closes on every outcome.
		UiHelper.dismissDialog(helper.spinningDialog);
		ArrayList data = resultData.getParcelableArrayList("dataList");
		// An absent or empty list shows a parse-error toast and sends no message.
		if (data != null && data.size() > 0) {
			// The string resource is a format pattern filled with helper.gameName.
			String msg = String.format(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_apply_contact_guild_group), helper.gameName);
			// Only the first entry's groupId receives the message; any further groups are ignored.
			ChatController.getInstance(helper.context).sendChatMessage(ChatConstants.ChatType.GroupChat,
					((TrumpetSelectListInfo) data.get(0)).groupId, false, 4, msg, "ghlb_all");
		} else {
			ToastUtil.showToast(R.string.err_msg_parse_data);
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String msg) {
		UiHelper.dismissDialog(helper.spinningDialog);
		// When the network is unavailable, a fixed message is shown; otherwise the request's own
		// message is shown.
		if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
			ToastUtil.showToast(R.string.network_fail);
		} else {
			ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
		}
	}
}
