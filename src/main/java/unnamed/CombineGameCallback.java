/*
 * Dialog action that starts the contact-manager flow: it logs, shows a waiting dialog and requests
 * the game's details by game id. The captured context, guild id and contact type are read later,
 * through this object, by CombineGameResponseHandler and ManagerListResponseHandler.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

final class CombineGameCallback implements MessageDialog.ActionCallback {

	final Context context;
	final int gameId;
	final long guildId;
	final int contactType;

	CombineGameCallback(Context context, int gameId, long guildId, int contactType) {
		this.context = context;
		this.gameId = gameId;
		this.guildId = guildId;
		this.contactType = contactType;
	}

	@Override
	public void onAction() {
		Logger.log("Close dialog", new Object[0]);
		SpinningDialog spinningDialog = UiHelper.createLoadingDialog(context, BrivoViaClientApplication.getInstance().getString(R.string.wait_check_post));
		UiHelper.showDialog(spinningDialog);
		GameRequestManager requestManager = GameRequestManager.getInstance();
		Request request = new Request(7101);
		request.setRequestPath("/combine");
		request.put("gid", gameId);
		// Enables both memory and data caching for the /combine reply, with a cache time of 600 as
		// interpreted by Request.
		request.setCacheTime(600);
		request.setMemoryCacheEnabled(true);
		request.setDataCacheEnabled(true);
		// The spinning dialog is passed along so that whichever handler ends the chain can dismiss
		// it.
		requestManager.sendRequest(request, new CombineGameResponseHandler(this, spinningDialog));
	}
}
