/*
 * Handles the game-details reply in the contact-manager flow. If the GameDetail under "result" has
 * a game with a non-empty name, it requests the guild member list. It then hands itself and the
 * detail to ManagerListResponseHandler, leaving the loading dialog open. Otherwise, or on a
 * request error, it closes the dialog and shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

final class CombineGameResponseHandler implements RequestManager.RequestListener {

	final CombineGameCallback combineCallback;
	final SpinningDialog loadingDialog;

	CombineGameResponseHandler(CombineGameCallback callback, SpinningDialog dialog) {
		this.combineCallback = callback;
		this.loadingDialog = dialog;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		GameDetail detail = (GameDetail) resultData.getParcelable("result");
		// The detail, its game and the game name must all be present, because
		// ManagerListResponseHandler later reads the name from this same detail.
		if (detail != null && detail.game != null && !TextUtils.isEmpty(detail.game.getGameName())) {
			GameRequestManager.getInstance().sendRequest(
					ApiRequestFactory.createGuildMemberListRequest(combineCallback.guildId, 1, 1, 1),
					new ManagerListResponseHandler(this, detail));
		} else {
			ToastUtil.showToast(R.string.err_msg_parse_data);
			UiHelper.dismissDialog(this.loadingDialog);
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String msg) {
		UiHelper.dismissDialog(this.loadingDialog);
		// When the network is unavailable, a fixed message is shown; any other error shows the
		// message the request reported.
		if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
			ToastUtil.showToast(R.string.network_fail);
		} else {
			ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
		}
	}

}
