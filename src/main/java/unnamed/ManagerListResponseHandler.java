/*
 * Last network step of the contact-manager flow. It takes the first entry of "managementList" as
 * the manager to contact. Context, guild id and contact type come from CombineGameCallback through
 * the parent handler, and the game name comes from the GameDetail. It then asks the framework
 * environment whether that manager is already an IM friend, and the answer goes to a
 * GuildGiftResultListener built from these values. An empty list or a request error closes the
 * loading dialog and shows a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.gift.utils.GuildGiftResultListener;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

import jiuyou.gx.R;

final class ManagerListResponseHandler implements RequestManager.RequestListener {

	final CombineGameResponseHandler parent;
	final GameDetail gameDetail;

	ManagerListResponseHandler(CombineGameResponseHandler parent, GameDetail gameDetail) {
		this.parent = parent;
		this.gameDetail = gameDetail;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		ArrayList gmList = resultData.getParcelableArrayList("managementList");
		if (gmList != null && gmList.size() > 0) {
			// The loading dialog is not dismissed on this path; it is handed to
			// GuildGiftResultListener, which takes over closing it.
			SpinningDialog loadingDialog = this.parent.loadingDialog;
			Context context = this.parent.combineCallback.context;
			long guildId = this.parent.combineCallback.guildId;
			// Only the first manager in the list is used.
			long ucId = ((GuildMemberInfo) gmList.get(0)).ucId;
			// The game name was already checked as non-empty by CombineGameResponseHandler before
			// this request was sent.
			String gameName = this.gameDetail.game.getGameName();
			int contactType = this.parent.combineCallback.contactType;
			// ask IM whether the manager is already a friend
			Bundle args = new Bundle();
			args.putLong("ucid", ucId);
			// The "ucid" entry names the user to check, and the result is delivered to the
			// listener.
			FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_friend_check_is_friend", args,
					new GuildGiftResultListener(loadingDialog, ucId, contactType, gameName, context, guildId));
		} else {
			UiHelper.dismissDialog(this.parent.loadingDialog);
			ToastUtil.showToast(R.string.err_msg_parse_data);
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String msg) {
		UiHelper.dismissDialog(this.parent.loadingDialog);
		// When the network is unavailable, a fixed message is shown; otherwise the request's own
		// message is shown.
		if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
			ToastUtil.showToast(R.string.network_fail);
		} else {
			ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
		}
	}
}
